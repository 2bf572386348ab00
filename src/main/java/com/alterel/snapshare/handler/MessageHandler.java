package com.alterel.snapshare.handler;

import org.json.JSONObject;

public interface MessageHandler {
	public String getType();

	public boolean handleMessage(JSONObject json);
}
