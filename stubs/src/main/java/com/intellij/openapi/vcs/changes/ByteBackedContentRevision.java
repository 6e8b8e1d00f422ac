// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vcs.changes;

import com.intellij.openapi.vcs.VcsException;

public interface ByteBackedContentRevision extends ContentRevision {
  byte[] getContentAsBytes() throws VcsException;
}
