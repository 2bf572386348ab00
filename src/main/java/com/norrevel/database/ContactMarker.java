package com.norrevel.database;

/**
 * Marker interface.
 */
public interface ContactMarker {
}
