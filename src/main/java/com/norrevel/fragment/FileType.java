package com.norrevel.fragment;

/**
 * Enumerates the four file kinds: video, voice, image and APK.
 */
public enum FileType {
    VIDEO,
    VOICE,
    IMAGE,
    APK;
}
