/*
 * Single-method callback interface for an action that takes no arguments and returns nothing.
 */
package com.norrevel.activity;

public interface ActionCallback {
    public void onAction();
}
