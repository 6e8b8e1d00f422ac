// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger;

/** Something whose answer may no longer be wanted. */
public interface Obsolescent {
  default boolean isObsolete() {
    return false;
  }
}
