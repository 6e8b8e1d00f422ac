// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle.arrangement;

import java.util.ArrayList;
import java.util.List;

/** An entry over a range that keeps its parent, children and dependencies. */
public class DefaultArrangementEntry implements ArrangementEntry {
  private final List<ArrangementEntry> myChildren = new ArrayList<>();
  private List<ArrangementEntry> myDependencies;
  private ArrangementEntry myParent;
  private final int myStartOffset;
  private final int myEndOffset;
  private final boolean myCanBeMatched;

  /**
   * The platform constructor asserts startOffset < endOffset; this stub accepts any offsets, even
   * empty or reversed ranges.
   */
  public DefaultArrangementEntry(ArrangementEntry parent, int startOffset, int endOffset, boolean canBeMatched) {
    myParent = parent;
    myStartOffset = startOffset;
    myEndOffset = endOffset;
    myCanBeMatched = canBeMatched;
  }

  @Override public ArrangementEntry getParent() { return myParent; }
  public void setParent(ArrangementEntry parent) { myParent = parent; }
  @Override public List<? extends ArrangementEntry> getChildren() { return myChildren; }
  public void addChild(ArrangementEntry entry) { myChildren.add(entry); }
  @Override public List<? extends ArrangementEntry> getDependencies() { return myDependencies; }

  public void addDependency(ArrangementEntry entry) {
    if (myDependencies == null) myDependencies = new ArrayList<>();
    myDependencies.add(entry);
  }

  @Override public int getStartOffset() { return myStartOffset; }
  @Override public int getEndOffset() { return myEndOffset; }
  @Override public boolean canBeMatched() { return myCanBeMatched; }
}
