package com.norrevel.imageloader.core.download;

/**
 * The kinds of image uri the loader takes. A raw path or id is wrapped into its scheme's form
 * ("file:///sdcard/a.jpg", "drawable://2130837680", "video:///sdcard/v.mp4", "apk:///sdcard/a.apk").
 */
public enum ImageScheme {
    HTTP("http"), HTTPS("https"), FILE("file"), DRAWABLE("drawable"), VIDEO("video"), APK("apk"), UNKNOWN("");

    private final String prefix;

    ImageScheme(String scheme) {
        prefix = scheme.length() == 0 ? "" : scheme + "://";
    }

    public boolean matches(String uri) {
        return uri != null && uri.toLowerCase(java.util.Locale.US).startsWith(prefix);
    }

    public String wrap(String path) {
        if (path == null)
            return prefix;
        return prefix + path;
    }

    /** The path or id inside a uri of this scheme. */
    public String crop(String uri) {
        return uri.substring(prefix.length());
    }
}
