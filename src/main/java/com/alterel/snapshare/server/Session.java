/*
 * Handle for an open session with an id that can be closed.
 */
package com.alterel.snapshare.server;

public interface Session
{
  void close();

  String getId();
}
