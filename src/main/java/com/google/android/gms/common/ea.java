/*
 * Holds one static two-element g array, built from eb and ec instances.
 */
package com.google.android.gms.common;

final class ea
{
  static final g[] a = { new eb(g.a("")), new ec(g.a("")) };
}
