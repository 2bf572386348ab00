/*
 * Accepts exactly three digits, optionally followed by one newline.
 */
package com.alterel.snapshare.command;

public class ResponseCodes {

	public static boolean isValidCode(String n){
		boolean flag = n.matches("[0-9]{3}\n?");
		return flag;
		
	}
}
