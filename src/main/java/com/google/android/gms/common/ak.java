/*
 * Holds a static two-element g array, filled once at class initialization with an al and an am.
 */
package com.google.android.gms.common;

final class ak {

    static final g[] a = {new al(g.a("")), new am(g.a(""))};
}
