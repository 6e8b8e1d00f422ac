// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

/** Maps local paths to the paths a remote machine sees them under. */
public abstract class AbstractPathMapper {
  /** Whether the mapper knows where the local path is on the remote side. */
  public boolean canReplaceLocal(String localPath) {
    return false;
  }

  /** The remote path of a local path; the path itself where no mapping holds it. */
  public String convertToRemote(String localPath) {
    return localPath;
  }
}
