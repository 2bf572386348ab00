/*
 * Like ek: forwards constructor bytes to fh, and b() returns bytes from g.a.
 */
package com.google.android.gms.common;

final class el
  extends fh
{
  el(byte[] bytes)
  {
    super(bytes);
  }
  
  @Override
  protected byte[] b()
  {
    return g.a("");
  }
}
