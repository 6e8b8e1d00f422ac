// Stand-in for the host platform: only what the parts call.
package com.intellij.diff.comparison.iterables;

import com.intellij.diff.util.Range;

import java.util.Iterator;

/** The result of comparing two sequences: the changed ranges and the unchanged ones, in order. */
public interface DiffIterable {
  Iterator<Range> changes();

  Iterator<Range> unchanged();
}
