// Stand-in for the host platform: only what the parts call.
package com.intellij.semantic;

public class SemKey<T> {
  private final String myDebugName;

  private SemKey(String debugName) {
    myDebugName = debugName;
  }

  public static <T> SemKey<T> createKey(String debugName) {
    return new SemKey<>(debugName);
  }

  public <K extends T> SemKey<K> subKey(String debugName) {
    return new SemKey<>(debugName);
  }

  @Override
  public String toString() {
    return myDebugName;
  }
}
