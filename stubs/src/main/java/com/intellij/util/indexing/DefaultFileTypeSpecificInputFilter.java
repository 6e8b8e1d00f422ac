// Stand-in for the host platform: only what the parts call.
package com.intellij.util.indexing;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

/** Takes the files of the given types. */
public class DefaultFileTypeSpecificInputFilter implements FileBasedIndex.InputFilter {
  private final FileType[] myFileTypes;

  public DefaultFileTypeSpecificInputFilter(FileType... fileTypes) {
    myFileTypes = fileTypes;
  }

  @Override
  public boolean acceptInput(VirtualFile file) {
    for (FileType type : myFileTypes) {
      if (type == file.getFileType()) return true;
    }
    return false;
  }
}
