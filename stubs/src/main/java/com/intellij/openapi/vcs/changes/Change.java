// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vcs.changes;

/** One changed file: its revision before the change (null where added) and after it (null where deleted). */
public class Change {
  private final ContentRevision myBefore;
  private final ContentRevision myAfter;

  public Change(ContentRevision beforeRevision, ContentRevision afterRevision) {
    myBefore = beforeRevision;
    myAfter = afterRevision;
  }

  public ContentRevision getBeforeRevision() {
    return myBefore;
  }

  public ContentRevision getAfterRevision() {
    return myAfter;
  }
}
