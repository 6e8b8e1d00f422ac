// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

import java.util.HashMap;
import java.util.Map;

/** Offsets in the document kept by name while completion inserts an item. */
public class OffsetMap {
  private final Map<OffsetKey, Integer> myOffsets = new HashMap<>();

  public void addOffset(OffsetKey key, int offset) {
    myOffsets.put(key, offset);
  }

  public boolean containsOffset(OffsetKey key) {
    return myOffsets.containsKey(key);
  }
}
