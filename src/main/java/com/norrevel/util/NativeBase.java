/*
 * Holds an int handle fixed at construction and declares native methods whose bodies are supplied
 * through JNI.
 */
package com.norrevel.util;

public class NativeBase
{
    protected final int   handle;

    public NativeBase(int handle)
    {
        this.handle = handle;
    }

    public native int a();
    public native String a(int i);
    public native void a(int i, String value);
    public native void b();
    public native void b(int i);
}
