/*
 * Command kinds; Command.toMessage writes the constant's name into each message header.
 */
package com.alterel.snapshare.command;

public enum CommandTarget {
    FILE,
    PEER,
    GROUP,
    OPTS,
    CUSTOM
}
