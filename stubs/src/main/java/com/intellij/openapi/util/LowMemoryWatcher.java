// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

/** Runs actions when memory runs low; the stand-in host never reports it. */
public final class LowMemoryWatcher {
  private LowMemoryWatcher() {
  }

  public static void register(Runnable runnable, com.intellij.openapi.Disposable parentDisposable) {
  }
}
