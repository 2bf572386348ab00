/*
 * Holds a static two-element g array, filled once at class initialization with an ao and an ap.
 */
package com.google.android.gms.common;

final class an {

    static final g[] a = {new ao(g.a("")), new ap(g.a(""))};
}
