/*
 * Holds a command's target, JSON body and mode, and frames them as
 * @beeHead@TARGET@beeMid@JSON@beeTail@ for sending.
 */
package com.alterel.snapshare.command;

import com.alterel.snapshare.util.TagLogger;

import org.json.JSONObject;

public class Command {
	private TagLogger log = TagLogger.forTag("CommandInfo");
    public CommandTarget type;
    public JSONObject body;
    public int mode;

    public Command() {
        type = null;
        body = null;
        mode = 0;
    }

    public String toMessage() {
        // A null body gives an empty string; when a body is set, type must be non-null or name()
        // throws.
        if (body != null) {
            return "@beeHead@" + type.name() + "@beeMid@" + body.toString()
                    + "@beeTail@";
        }
        return "";
    }
}
