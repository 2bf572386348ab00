/*
 * Splits a framed message in a caller-supplied StringBuilder into header and body, using the first
 * @beeHead@, @beeMid@ and @beeTail@ markers found. The constructor parses at once, and parse() can
 * be called again after the buffer changes.
 */
package com.alterel.snapshare.command;

import com.alterel.snapshare.util.TagLogger;

public class CommandParser {
	private TagLogger log = TagLogger.forTag("CommandParser");
	private String header;
	private String body;
	private boolean valid = false;
	private boolean complete = true;
	private StringBuilder buffer;
	

	CommandParser(StringBuilder buffer) {
		super();
		this.buffer = buffer;
		parse();
	}
	
	void reset()
    {
        header = "";
        body = "";
        valid = false;
        complete = true;
    }

	public void parse() {
		reset();
		int head, mid, tail;
		head = buffer.indexOf("@beeHead@");
		mid = buffer.indexOf("@beeMid@");
		tail = buffer.indexOf("@beeTail@");
		// Without both the head and mid markers the parser stays invalid, with empty header and
		// body.
		if ((head == -1) || (mid == -1))
        {
			return;
        } else {
			header = buffer.substring(head + "@beeHead@".length(), mid);
			valid = true;
			log.info("mstrHead:" + header);
			// For example, "@beeHead@200@beeMid@x@beeTail@" gives header "200" and body "x"; with
			// no tail the header is still set but complete becomes false and body stays empty.
			if (tail == -1)
            {
				complete = false;                
            } else {
            	setBody(buffer.substring(mid + "@beeMid@".length(), tail));
				log.info("mstrBody:" + body);
            }
        } 
	}

	public boolean isValid()
    {
        return valid;
    }
	
	public String getHeader() {
		return header;
	}

	public String getBody() {
		return body;
	}

	private void setBody(String body) {
		this.body = body;
	}
}
