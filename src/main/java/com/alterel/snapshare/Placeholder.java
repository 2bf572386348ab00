/*
 * Empty final class with no members or behaviour.
 */
package com.alterel.snapshare;

public final class Placeholder {
}
