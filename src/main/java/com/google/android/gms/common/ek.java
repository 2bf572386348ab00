/*
 * Subclass of fh that passes constructor bytes to fh and overrides b() to return g.a output.
 */
package com.google.android.gms.common;

final class ek
  extends fh
{
  ek(byte[] bytes)
  {
    super(bytes);
  }
  
  @Override
  protected byte[] b()
  {
    return g.a("");
  }
}
