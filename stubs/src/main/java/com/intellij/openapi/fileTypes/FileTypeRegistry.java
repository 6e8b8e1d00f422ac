// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.vfs.VirtualFile;

public class FileTypeRegistry {
  public static FileTypeRegistry getInstance() {
    return FileTypeManager.getInstance();
  }

  public boolean isFileOfType(VirtualFile file, FileType type) {
    return file.getFileType() == type;
  }

  public FileType getFileTypeByFileName(String fileName) {
    return UnknownFileType.INSTANCE;
  }

  public FileType getFileTypeByExtension(String extension) {
    return UnknownFileType.INSTANCE;
  }

  public FileType[] getRegisteredFileTypes() {
    return new FileType[0];
  }
}
