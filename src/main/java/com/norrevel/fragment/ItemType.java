/*
 * Row view types; the adapter compares ordinals, so VIDEO is 0 and AD is 1.
 */
package com.norrevel.fragment;

public enum ItemType {
    VIDEO, AD
}
