// Stand-in for the host platform: only what the parts call.
package com.intellij.semantic;

public class SemKey<T> {
  private final String myDebugName;
  /** The key this one was made a sub-key of (its elements are also that key's), or null. */
  private final SemKey<?> myParent;

  private SemKey(String debugName, SemKey<?> parent) {
    myDebugName = debugName;
    myParent = parent;
  }

  public static <T> SemKey<T> createKey(String debugName) {
    return new SemKey<>(debugName, null);
  }

  public <K extends T> SemKey<K> subKey(String debugName) {
    return new SemKey<>(debugName, this);
  }

  /** Whether this key is the other one or made (through sub-keys) under it. */
  public boolean isKindOf(SemKey<?> other) {
    for (SemKey<?> key = this; key != null; key = key.myParent) {
      if (key == other) return true;
    }
    return false;
  }

  @Override
  public String toString() {
    return myDebugName;
  }
}
