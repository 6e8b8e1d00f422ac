// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vcs.changes;

import com.intellij.openapi.vcs.FilePath;
import com.intellij.openapi.vcs.VcsException;
import com.intellij.openapi.vfs.VirtualFile;

/** The file's content as it is now. */
public class CurrentContentRevision implements ByteBackedContentRevision {
  protected final FilePath myFile;

  public CurrentContentRevision(FilePath file) {
    myFile = file;
  }

  @Override
  public FilePath getFile() {
    return myFile;
  }

  public VirtualFile getVirtualFile() {
    return com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(myFile.getPath());
  }

  @Override
  public byte[] getContentAsBytes() throws VcsException {
    VirtualFile file = getVirtualFile();
    if (file == null) return null;
    try {
      return file.contentsToByteArray();
    }
    catch (java.io.IOException e) {
      throw new VcsException(e);
    }
  }

  @Override
  public String getContent() throws VcsException {
    byte[] bytes = getContentAsBytes();
    return bytes == null ? null : new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
  }
}
