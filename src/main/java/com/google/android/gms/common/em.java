/*
 * Holds one static two-element g array, built from en and eo instances.
 */
package com.google.android.gms.common;

final class em
{
  static final g[] a = { new en(g.a("")), new eo(g.a("")) };
}
