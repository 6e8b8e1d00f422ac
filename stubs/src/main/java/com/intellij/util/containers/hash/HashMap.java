// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers.hash;

public class HashMap<K, V> extends java.util.HashMap<K, V> {
  public HashMap() {
  }
}
