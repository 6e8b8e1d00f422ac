// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

import java.util.BitSet;

public class ConcurrentBitSet {
  private final BitSet bits = new BitSet();

  /** Sets the bit and tells whether it was set before. */
  public synchronized boolean set(int bitIndex) {
    boolean old = bits.get(bitIndex);
    bits.set(bitIndex);
    return old;
  }
}
