/*
 * Subclass passing its handle to NativeBase and declaring two native methods that return
 * NativeBase objects.
 */
package com.norrevel.util;

public class NativeChild extends NativeBase
{
    public NativeChild(int handle)
    {
        super(handle);
    }

    public native NativeBase c();
    public native NativeBase d();
}
