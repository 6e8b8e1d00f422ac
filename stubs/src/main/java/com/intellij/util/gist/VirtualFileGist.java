// Stand-in for the host platform: only what the parts call.
package com.intellij.util.gist;

public interface VirtualFileGist<Data> {
  Data getFileData(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile file);

  interface GistCalculator<Data> {
    Data calcData(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile file);
  }
}
