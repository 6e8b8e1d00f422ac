// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

import java.util.HashSet;

public class SmartHashSet<T> extends HashSet<T> {
  public SmartHashSet() {
  }
}
