// Stand-in for the host platform: only what the parts call.
package com.intellij.testFramework;

public class TestModeFlags {
  public static <T> T get(com.intellij.openapi.util.Key<T> key) {
    return null;
  }
}
