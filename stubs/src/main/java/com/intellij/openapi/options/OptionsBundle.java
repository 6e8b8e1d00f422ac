// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options;

public class OptionsBundle {
  public static String message(String key, Object... params) {
    return key;
  }
}
