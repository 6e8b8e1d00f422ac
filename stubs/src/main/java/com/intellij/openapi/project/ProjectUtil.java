// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.project;

import com.intellij.openapi.vfs.VirtualFile;

public class ProjectUtil {
  /** The file's path from the project's folder, else its whole path. */
  public static String calcRelativeToProjectPath(VirtualFile file, Project project) {
    String base = project == null ? null : project.getBasePath();
    String path = file.getPath();
    return base != null && path.startsWith(base + "/") ? path.substring(base.length() + 1) : path;
  }

  /** A file of the project's settings: in a .idea folder, or a project, workspace or module file (.ipr, .iws, .iml). */
  public static boolean isProjectOrWorkspaceFile(VirtualFile file) {
    if (file == null) return false;
    String extension = file.getExtension();
    return "ipr".equals(extension) || "iws".equals(extension) || "iml".equals(extension) || (file.getPath() + "/").contains("/.idea/");
  }

  /** The stand-in host's one project. */
  public static Project guessProjectForFile(VirtualFile file) {
    return host.Registry.project();
  }

  /** The project's folder. */
  public static VirtualFile guessProjectDir(com.intellij.openapi.project.Project project) {
    return project == null || project.getBasePath() == null ? null
           : com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(project.getBasePath());
  }

  /** Runs the action on the project's modules' model, which is then committed. */
  public static <T> T modifyModules(Project project, java.util.function.Function<? super com.intellij.openapi.module.ModifiableModuleModel, ? extends T> action) {
    return action.apply(new com.intellij.openapi.module.ModifiableModuleModel() {
    });
  }

  /** The project of the component's window: the stand-in host's open project, else the default one. */
  public static Project guessCurrentProject(java.awt.Component component) {
    return com.intellij.ide.impl.ProjectUtil.guessCurrentProject(component);
  }
}
