/*
 * Subclass of fh that hands constructor bytes to fh and answers b() with bytes from g.a.
 */
package com.google.android.gms.common;

final class dz
  extends fh
{
  dz(byte[] bytes)
  {
    super(bytes);
  }
  
  @Override
  protected byte[] b()
  {
    return g.a("");
  }
}
