// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vcs.changes;

/** One changed file: its revision before the change (null where added) and after it (null where deleted). */
public class Change {
  private final ContentRevision myBefore;
  private final ContentRevision myAfter;

  private final com.intellij.openapi.vcs.FileStatus myFileStatus;

  public Change(ContentRevision beforeRevision, ContentRevision afterRevision) {
    this(beforeRevision, afterRevision, null);
  }

  public Change(ContentRevision beforeRevision, ContentRevision afterRevision, com.intellij.openapi.vcs.FileStatus fileStatus) {
    myBefore = beforeRevision;
    myAfter = afterRevision;
    myFileStatus = fileStatus;
  }

  public com.intellij.openapi.vcs.FileStatus getFileStatus() {
    return myFileStatus;
  }

  public ContentRevision getBeforeRevision() {
    return myBefore;
  }

  public ContentRevision getAfterRevision() {
    return myAfter;
  }
}
