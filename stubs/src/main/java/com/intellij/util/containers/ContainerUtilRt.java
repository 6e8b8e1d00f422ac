// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

public class ContainerUtilRt {
  public static <T> java.util.HashSet<T> newHashSet() {
    return new java.util.HashSet<>();
  }
}
