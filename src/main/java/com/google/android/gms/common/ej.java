/*
 * Holds the two fh subclasses ek and el, typed as g, in one static array.
 */
package com.google.android.gms.common;

final class ej
{
  static final g[] a = { new ek(g.a("")), new el(g.a("")) };
}
