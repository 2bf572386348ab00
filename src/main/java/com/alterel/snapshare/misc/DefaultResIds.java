package com.alterel.snapshare.misc;

import com.alterel.snapshare.R;

/**
 * The preset avatars and the default app icon.
 */
public class DefaultResIds {
    public static final int FIRST = R.drawable.avatar_1;
    public static final int SECOND = R.drawable.avatar_2;
    public static final int THIRD = R.drawable.avatar_3;
    public static final int FOURTH = R.drawable.avatar_4;
    public static final int FIFTH = R.drawable.avatar_5;
    public static final int SIXTH = R.drawable.avatar_6;
    public static final int placeholderIcon = R.drawable.placeholder_icon;
}
