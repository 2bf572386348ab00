package com.norrevel.imageloader.core.assist;

/**
 * Why a load failed: the library's fail type and cause.
 */
public class FailReason extends com.nostra13.universalimageloader.core.assist.FailReason {
    public FailReason(FailType type, Throwable cause) {
        super(type, cause);
    }

    @Override
    public String toString() {
        return getType() + (getCause() != null ? ": " + getCause() : "");
    }
}
