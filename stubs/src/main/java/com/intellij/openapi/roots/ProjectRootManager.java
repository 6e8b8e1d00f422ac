// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

public class ProjectRootManager {

  public static ProjectRootManager getInstance(com.intellij.openapi.project.Project p0) {
    return new ProjectRootManager();
  }

  public ProjectFileIndex getFileIndex() {
    return null;
  }

  public com.intellij.openapi.projectRoots.Sdk getProjectSdk() {
    return null;
  }

  public com.intellij.openapi.vfs.VirtualFile[] getContentRoots() {
    return new com.intellij.openapi.vfs.VirtualFile[0];
  }
}
