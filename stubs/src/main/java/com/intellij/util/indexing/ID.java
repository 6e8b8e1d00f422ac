// Stand-in for the host platform: only what the parts call.
package com.intellij.util.indexing;

public class ID<T, U> {
  public static ID<?, ?> findByName(String name) {
    return null;
  }

  public String getName() {
    return "";
  }
}
