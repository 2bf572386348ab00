/*
 * Lookup tables that map the ordinals of TransferDirection and DialogButton to case numbers 1 and
 * 2. A switch on those enums reads table[value.ordinal()] and branches on the result, with 0
 * meaning no case.
 */
package com.norrevel.activity;

import com.norrevel.fragment.DialogButton;

class SwitchMapHolder {
    static final int[] $SwitchMap$com$norrevel$activity$TransferDirection = new int[TransferDirection.values().length];
    static final int[] $SwitchMap$com$norrevel$fragment$DialogButton;

    static {
        // Each entry is filled in its own try block, so an enum constant missing at run time
        // leaves its slot at 0 instead of failing class initialization.
        try {
            SwitchMapHolder.$SwitchMap$com$norrevel$activity$TransferDirection[TransferDirection.Send.ordinal()] = 1;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            SwitchMapHolder.$SwitchMap$com$norrevel$activity$TransferDirection[TransferDirection.Receive.ordinal()] = 2;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        // The table is sized from the enum's current values, so any constant other than Positive
        // and Negative maps to 0, the default case.
        $SwitchMap$com$norrevel$fragment$DialogButton = new int[DialogButton.values().length];
        try {
            SwitchMapHolder.$SwitchMap$com$norrevel$fragment$DialogButton[DialogButton.Positive.ordinal()] = 1;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            SwitchMapHolder.$SwitchMap$com$norrevel$fragment$DialogButton[DialogButton.Negative.ordinal()] = 2;
        } catch (NoSuchFieldError noSuchFieldError) {
        }
    }
}
