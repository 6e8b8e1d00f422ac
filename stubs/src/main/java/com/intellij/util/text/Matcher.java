// Stand-in for the host platform: only what the parts call.
package com.intellij.util.text;

public interface Matcher {
  default boolean matches(String name) {
    return false;
  }
}
