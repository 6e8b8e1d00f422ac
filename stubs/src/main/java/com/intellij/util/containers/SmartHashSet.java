// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

/** A set that keeps few elements compactly; the stand-in is trove's hash set. */
public class SmartHashSet<T> extends gnu.trove.THashSet<T> {
  public SmartHashSet() {
  }
}
