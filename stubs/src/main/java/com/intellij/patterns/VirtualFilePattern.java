// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

/** A virtual file, of the file type where given. */
public class VirtualFilePattern implements ElementPattern<VirtualFile> {
  private FileType myFileType;

  public VirtualFilePattern ofType(FileType fileType) {
    myFileType = fileType;
    return this;
  }

  @Override
  public boolean accepts(Object o) {
    return o instanceof VirtualFile && (myFileType == null || myFileType.equals(((VirtualFile)o).getFileType()));
  }
}
