// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;
import java.util.List;

public class FilenameIndex {
  public static Collection<VirtualFile> getAllFilesByExt(Project project, String extension) {
    return List.of();
  }
}
