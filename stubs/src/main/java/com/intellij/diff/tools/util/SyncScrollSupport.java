// Stand-in for the host platform: only what the parts call.
package com.intellij.diff.tools.util;

import com.intellij.diff.util.Range;
import com.intellij.diff.util.Side;

/** Keeps two sides scrolled together. */
public class SyncScrollSupport {
  /** Which lines of one side go with a line of the other. */
  public interface SyncScrollable {
    default boolean isSyncScrollEnabled() {
      return false;
    }

    default Range getRange(Side baseSide, int line) {
      return new Range(line, line + 1, line, line + 1);
    }
  }
}
