/*
 * Holds one static two-element g array, built from eq and er instances.
 */
package com.google.android.gms.common;

final class ep
{
  static final g[] a = { new eq(g.a("")), new er(g.a("")) };
}
