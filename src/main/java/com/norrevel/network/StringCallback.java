/*
 * Receives a string response; the handlers here return false when it was empty or unusable.
 */
package com.norrevel.network;

public interface StringCallback {
	boolean onResponse(String result);
}
