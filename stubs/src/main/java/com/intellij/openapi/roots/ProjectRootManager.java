// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

public class ProjectRootManager implements com.intellij.openapi.util.ModificationTracker {
  @Override
  public long getModificationCount() {
    // Always 0 here; the platform's count grows with each change of the project's roots.
    return 0;
  }


  private com.intellij.openapi.project.Project myProject;

  public static ProjectRootManager getInstance(com.intellij.openapi.project.Project p0) {
    // A new manager on each call, unlike the platform, which keeps one per project.
    ProjectRootManager manager = new ProjectRootManager();
    manager.myProject = p0;
    return manager;
  }

  public ProjectFileIndex getFileIndex() {
    return ProjectFileIndex.getInstance(myProject);
  }

  /** The dependencies of the modules, together. */
  public OrderEnumerator orderEntries(java.util.Collection<? extends com.intellij.openapi.module.Module> modules) {
    java.util.List<OrderEntry> entries = new java.util.ArrayList<>();
    for (com.intellij.openapi.module.Module module : modules) {
      ModuleRootManager.getInstance(module).orderEntries().forEach(entries::add);
    }
    return new OrderEnumerator(entries.toArray(new OrderEntry[0]));
  }

  public com.intellij.openapi.projectRoots.Sdk getProjectSdk() {
    return null;
  }

  /** The content roots of the project's modules. */
  public com.intellij.openapi.vfs.VirtualFile[] getContentRoots() {
    java.util.List<com.intellij.openapi.vfs.VirtualFile> roots = new java.util.ArrayList<>();
    if (myProject != null) {
      for (com.intellij.openapi.module.Module module : com.intellij.openapi.module.ModuleManager.getInstance(myProject).getModules()) {
        roots.addAll(java.util.Arrays.asList(ModuleRootManager.getInstance(module).getContentRoots()));
      }
    }
    return roots.toArray(new com.intellij.openapi.vfs.VirtualFile[0]);
  }

  /** The stand-in's modules mark no source folders. */
  public com.intellij.openapi.vfs.VirtualFile[] getContentSourceRoots() {
    return new com.intellij.openapi.vfs.VirtualFile[0];
  }
}
