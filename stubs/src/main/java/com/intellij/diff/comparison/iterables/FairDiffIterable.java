// Stand-in for the host platform: only what the parts call.
package com.intellij.diff.comparison.iterables;

/** A diff whose unchanged ranges pair equal elements. */
public interface FairDiffIterable extends DiffIterable {
}
