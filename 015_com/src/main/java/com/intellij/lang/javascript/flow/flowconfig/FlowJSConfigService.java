/*
 * Walks up from a file's folder to the first folder that holds a regular `.flowconfig` file and
 * parses it under a read action. It tells the parser whether that config lies inside the project's
 * base folder. The config is returned only when it includes the file and does not ignore it. The
 * search stops at the first config found, so a nearer config that excludes the file gives null
 * rather than one further up.
 */
package com.intellij.lang.javascript.flow.flowconfig;

import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Finds the `.flowconfig` that governs a file: the nearest one in its folder or above. */
public class FlowJSConfigService {
  public static final String FLOW_CONFIG_NAME = ".flowconfig";
  private final Project myProject;

  public FlowJSConfigService(@NotNull Project project) {
    myProject = project;
  }

  /**
   * The one instance per project, taken from the project's service container.
   */
  public static FlowJSConfigService getService(@NotNull Project project) {
    return project.getService(FlowJSConfigService.class);
  }

  /** The nearest config that includes the file and does not ignore it, or null. */
  public @Nullable FlowJSConfig getNearestConfig(@Nullable VirtualFile file) {
    if (file == null) return null;
    // A folder passed in is searched from itself; for /p/src/a.js the loop checks /p/src, then /p,
    // then /.
    for (VirtualFile dir = file.isDirectory() ? file : file.getParent(); dir != null; dir = dir.getParent()) {
      VirtualFile configFile = dir.findChild(FLOW_CONFIG_NAME);
      // A folder that happens to be named `.flowconfig` is passed over, and the search goes on
      // upward.
      if (configFile == null || configFile.isDirectory()) continue;
      FlowJSConfig config = ReadAction.compute(() -> {
        PsiFile psiFile = PsiManager.getInstance(myProject).findFile(configFile);
        if (psiFile == null) return null;
        String base = myProject.getBasePath();
        // True only when the project has a base path, it resolves in the config's file system, and
        // the config lies at or under it.
        VirtualFile baseDir = base == null ? null : configFile.getFileSystem().findFileByPath(base);
        return FlowJSConfigImpl.getConfig(psiFile, baseDir != null && VfsUtilCore.isAncestor(baseDir, configFile, false));
      });
      return config != null && config.isFileIncluded(file) && !config.isFileIgnored(file) ? config : null;
    }
    return null;
  }
}
