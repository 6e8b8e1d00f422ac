// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vcs.merge;

import com.intellij.openapi.vcs.FilePath;
import com.intellij.openapi.vcs.history.VcsRevisionNumber;

/** The three sides of a merge: their contents, revisions and files. */
public class MergeData {
  public byte[] ORIGINAL;
  public byte[] LAST;
  public byte[] CURRENT;
  public VcsRevisionNumber ORIGINAL_REVISION_NUMBER;
  public VcsRevisionNumber LAST_REVISION_NUMBER;
  public VcsRevisionNumber CURRENT_REVISION_NUMBER;
  public FilePath ORIGINAL_FILE_PATH;
  public FilePath LAST_FILE_PATH;
  public FilePath CURRENT_FILE_PATH;
}
