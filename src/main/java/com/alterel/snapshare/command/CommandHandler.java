package com.alterel.snapshare.command;

import com.alterel.snapshare.handler.MessageHandler;

/*
 * Interface for operations on received commands
 */
public interface CommandHandler {
	
	/**
	 * Takes one received message as text and returns a MessageHandler chosen by the
	 * implementation.
	 */
	public MessageHandler handle(String msg);
	
	public void stop();

	public void onResult(String result);
	
}
