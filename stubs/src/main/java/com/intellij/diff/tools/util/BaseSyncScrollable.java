// Stand-in for the host platform: only what the parts call.
package com.intellij.diff.tools.util;

import com.intellij.diff.util.Range;
import com.intellij.diff.util.Side;

/** A sync-scroll mapping from pairs of lines that go together, given in order. */
public abstract class BaseSyncScrollable implements SyncScrollSupport.SyncScrollable {
  /** The range between the anchors around the line on the base side. */
  @Override
  public Range getRange(Side baseSide, int line) {
    int[] found = {0, 0, -1, -1};
    processHelper((s1, s2) -> {
      int base = baseSide.select(s1, s2);
      if (base <= line) {
        found[0] = s1;
        found[1] = s2;
        return true;
      }
      found[2] = s1;
      found[3] = s2;
      return false;
    });
    if (found[2] < 0) return idRange(line);
    return new Range(found[0], found[2], found[1], found[3]);
  }

  protected abstract void processHelper(ScrollHelper helper);

  protected static Range idRange(int line) {
    return new Range(line, line + 1, line, line + 1);
  }

  /** Takes the next pair of lines; false: stop. */
  public interface ScrollHelper {
    boolean process(int start1, int start2);
  }
}
