/*
 * Holds one static two-element g array, built from ee and ef instances.
 */
package com.google.android.gms.common;

final class ed
{
  static final g[] a = { new ee(g.a("")), new ef(g.a("")) };
}
