// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

public class CollectionFactory {
  public static java.util.Set<String> createCaseInsensitiveStringSet() {
    return new java.util.TreeSet<>(String.CASE_INSENSITIVE_ORDER);
  }
}
