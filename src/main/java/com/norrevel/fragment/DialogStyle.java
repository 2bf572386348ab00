/*
 * Names the visual variants a dialog can take, such as loading, rating or offline.
 */
package com.norrevel.fragment;

public enum DialogStyle {
    Normal,
    RedButton,
    Loading,
    Rating,
    NOTITLE,
    Offline,
    NoSpace;

}
