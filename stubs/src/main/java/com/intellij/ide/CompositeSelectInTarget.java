// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

import java.util.Collection;

/** A "Select In" target that groups the targets it offers for a context. */
public interface CompositeSelectInTarget extends SelectInTarget {
  Collection<SelectInTarget> getSubTargets(SelectInContext context);
}
