// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.projectWizard;

/** A new-project generator of a web project, with its settings page. */
public abstract class WebProjectTemplate<T> {
  public String getName() {
    return getClass().getSimpleName();
  }

  public com.intellij.platform.ProjectGeneratorPeer<T> createPeer() {
    return null;
  }

  public void generateProject(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile baseDir, T settings,
                              com.intellij.openapi.module.Module module) {
  }
}
