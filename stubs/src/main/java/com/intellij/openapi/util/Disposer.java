// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;

public class Disposer {
  public static Disposable newDisposable() {
    return () -> { };
  }

  public static Disposable newDisposable(String debugName) {
    return () -> { };
  }

  public static void register(Disposable parent, Disposable child) {
  }

  public static void dispose(Disposable disposable) {
  }

  public static boolean isDisposed(Disposable disposable) {
    return false;
  }
}
