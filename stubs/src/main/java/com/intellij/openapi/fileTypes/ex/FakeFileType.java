// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileTypes.ex;

import com.intellij.openapi.vfs.VirtualFile;

/** A file type that claims files by what they are, not by their names: the files of the editor's views. */
public abstract class FakeFileType implements FileTypeIdentifiableByVirtualFile {
  @Override
  public boolean isMyFileType(VirtualFile file) {
    return false;
  }

  @Override
  public boolean isReadOnly() {
    return true;
  }
}
