/*
 * Links a newly set-up starter module to Gradle. runAfterSetup asks findGradleFile for a build
 * script in the module's content roots, then passes that script's parent directory to
 * GradleProjectImportUtil to be linked and refreshed. A module with no build script counts as
 * success, and false comes back only when that directory cannot be linked.
 */
package com.intellij.frameworks.starters.importTasks;

import com.intellij.frameworks.starters.StarterModuleImportTask;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.gradle.service.project.open.GradleProjectImportUtil;

final class GradleModuleImportTask implements StarterModuleImportTask {
  @Override
  public boolean runAfterSetup(Module module) {
    Project project = module.getProject();
    File gradleFile = findGradleFile(module);
    if (gradleFile == null) return true;
    String rootDirectory = gradleFile.getParent();

    if (!GradleProjectImportUtil.canLinkAndRefreshGradleProject(rootDirectory, project)) return false;

    GradleProjectImportUtil.linkAndRefreshGradleProject(rootDirectory, project);
    return true;
  }

  @Nullable
  private static File findGradleFile(@NotNull Module module) {
    // Content roots are checked in order, and within each root build.gradle is preferred over
    // build.gradle.kts; the first match ends the search.
    for (VirtualFile contentRoot : ModuleRootManager.getInstance(module).getContentRoots()) {
      File baseDir = VfsUtilCore.virtualToIoFile(contentRoot);

      File file = new File(baseDir, "build.gradle");
      if (file.exists()) return file;

      file = new File(baseDir, "build.gradle.kts");
      if (file.exists()) return file;
    }
    return null;
  }
}
