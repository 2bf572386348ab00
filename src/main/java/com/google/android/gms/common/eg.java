/*
 * Holds one static two-element g array, built from eh and ei instances.
 */
package com.google.android.gms.common;

final class eg
{
  static final g[] a = { new eh(g.a("")), new ei(g.a("")) };
}
