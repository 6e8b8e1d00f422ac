// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.lookup;

/** Gives an item a weight to sort by (smaller first). */
public abstract class LookupElementWeigher {
  private final String myId;

  protected LookupElementWeigher(String id) {
    myId = id;
  }

  public abstract Comparable weigh(LookupElement element);

  @Override
  public String toString() {
    return myId;
  }
}
