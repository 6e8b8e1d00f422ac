// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.diff;

public final class DiffBundle {
  private DiffBundle() {
  }

  public static String message(String key, Object... params) {
    return key;
  }
}
