/*
 * Once a Spring Initializr module is set up, finds a Gradle build script in the module's content
 * roots and, if there is one, links that script's directory to the IDE as a Gradle project and
 * refreshes it.
 */
package com.intellij.spring.boot.initializr.gradle;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.spring.boot.initializr.SpringInitializrModuleBuilderPostTask;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.gradle.service.project.open.GradleProjectImportUtil;

public class SpringInitializrGradleModuleBuilderPostTask extends SpringInitializrModuleBuilderPostTask {

  @Override
  public boolean runAfterSetup(Module module) {
    Project project = module.getProject();

    File gradleFile = findGradleFile(module);
    // With no script, nothing is linked; true is returned whether or not a script was found.
    if (gradleFile == null)return true;

    // The script's parent directory, not the script itself, is the path that gets linked.
    GradleProjectImportUtil.linkAndRefreshGradleProject(gradleFile.getParent(), project);
    return true;
  }


  @Nullable
  private static File findGradleFile(@NotNull Module module) {
    // Roots are scanned in order and the first match wins; within one root, build.gradle is
    // preferred over build.gradle.kts.
    for (VirtualFile root : ModuleRootManager.getInstance(module).getContentRoots()) {
      File rootFile = VfsUtilCore.virtualToIoFile(root);

      // We first check for build.gradle
      File gradleFile = new File(rootFile, "build.gradle");
      if (gradleFile.exists()) {
        return gradleFile;
      }

      // We also check for build.gradle.kts
      gradleFile = new File(rootFile, "build.gradle.kts");
      if (gradleFile.exists()) {
        return gradleFile;
      }
    }

    return null;
  }
}
