// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

public class IdeBundle {
  public static String message(String key, Object... params) {
    return key;
  }
}
