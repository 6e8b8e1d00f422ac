// Stand-in for the host platform: only what the parts call.
package com.intellij.util.diff;

/** A tree of light nodes. */
public interface FlyweightCapableTreeStructure<T> {
  default T getRoot() {
    return null;
  }
}
