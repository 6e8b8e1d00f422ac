// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

/** The name of an offset kept while completion inserts an item. */
public final class OffsetKey {
  private final String myName;

  private OffsetKey(String name) {
    myName = name;
  }

  public static OffsetKey create(String name) {
    return new OffsetKey(name);
  }

  @Override
  public String toString() {
    return myName;
  }
}
