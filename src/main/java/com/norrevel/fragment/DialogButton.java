/*
 * Identifies which of the two dialog buttons was pressed, as passed to
 * SimpleDialogCallback.onButtonClick.
 */
package com.norrevel.fragment;

public enum DialogButton {
    Positive,
    Negative;

}
