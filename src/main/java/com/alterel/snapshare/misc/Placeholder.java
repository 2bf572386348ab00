/*
 * Empty final class that declares no fields or methods.
 */
package com.alterel.snapshare.misc;

public final class Placeholder {
}
