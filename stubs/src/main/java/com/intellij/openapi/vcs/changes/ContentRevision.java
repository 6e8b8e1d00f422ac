// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vcs.changes;

import com.intellij.openapi.vcs.FilePath;

public interface ContentRevision {
  FilePath getFile();

  default String getContent() throws com.intellij.openapi.vcs.VcsException {
    return null;
  }

  default com.intellij.openapi.vcs.history.VcsRevisionNumber getRevisionNumber() {
    return com.intellij.openapi.vcs.history.VcsRevisionNumber.NULL;
  }
}
