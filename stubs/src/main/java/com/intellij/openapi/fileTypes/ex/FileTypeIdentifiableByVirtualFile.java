// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileTypes.ex;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

/** A file type that knows its files by more than their extension. */
public interface FileTypeIdentifiableByVirtualFile extends FileType {
  boolean isMyFileType(VirtualFile file);
}
