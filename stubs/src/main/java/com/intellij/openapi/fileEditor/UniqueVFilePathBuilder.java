// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** Names a file so that it is told from other open files of the same name. */
public class UniqueVFilePathBuilder {
  public static UniqueVFilePathBuilder getInstance() {
    return new UniqueVFilePathBuilder();
  }

  /** The file's name; the stand-in keeps no open files to tell it from. */
  public String getUniqueVirtualFilePath(Project project, VirtualFile file) {
    return file.getName();
  }
}
