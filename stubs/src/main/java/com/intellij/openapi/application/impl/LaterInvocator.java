// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application.impl;

public class LaterInvocator {
  /** The stand-in host runs later-invocations at once, so none are pending. */
  public static void dispatchPendingFlushes() {
  }

  /** Whether a modal dialog is showing; the stand-in host shows none. */
  public static boolean isInModalContext() {
    return false;
  }
}
