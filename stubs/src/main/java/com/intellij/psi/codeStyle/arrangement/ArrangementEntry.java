// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle.arrangement;

import java.util.List;

/** An element that arrangement moves: its range, its children and the entries it must follow. */
public interface ArrangementEntry {
  default ArrangementEntry getParent() { return null; }
  default List<? extends ArrangementEntry> getChildren() { return List.of(); }
  default List<? extends ArrangementEntry> getDependencies() { return null; }
  default int getStartOffset() { return 0; }
  default int getEndOffset() { return 0; }
  default boolean canBeMatched() { return true; }
}
