// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application.impl;

public class LaterInvocator {
  /** The stand-in host runs later-invocations at once, so none are pending. */
  public static void dispatchPendingFlushes() {
  }
}
