/*
 * Kinds of server a controller represents; NOT_SUPPORTED is default.
 */
package com.alterel.snapshare.server;

public enum ServerType {

    SERVER_TYPE_NOT_SUPPORTED,
    SERVER_TYPE_ALL,
    SERVER_TYPE_FILE,
    SERVER_TYPE_COMMAND

}
