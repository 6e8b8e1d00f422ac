// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers.hash;

public class HashSet<E> extends java.util.HashSet<E> {
  public HashSet() {
  }

  public HashSet(java.util.Collection<? extends E> items) {
    super(items);
  }
}
