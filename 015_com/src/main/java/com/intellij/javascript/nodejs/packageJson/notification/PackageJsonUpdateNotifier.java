/*
 * When a package.json is updated, checks each dependency its data lists for a matching folder
 * under node_modules beside the file. At the first missing one, it logs a hint to run npm install.
 * Files that are invalid, outside project content or inside a library are ignored.
 */
package com.intellij.javascript.nodejs.packageJson.notification;

import com.intellij.javascript.nodejs.PackageJsonData;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/** After a project package.json changes, tells when dependencies it lists are not installed beside it. */
public class PackageJsonUpdateNotifier {
  private static final Logger LOG = Logger.getInstance(PackageJsonUpdateNotifier.class);

  @NotNull
  public static PackageJsonUpdateNotifier getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, PackageJsonUpdateNotifier.class);
  }

  public void onPackageJsonUpdated(@NotNull VirtualFile packageJson, @NotNull ProjectFileIndex fileIndex) {
    if (!packageJson.isValid() || !fileIndex.isInContent(packageJson) || fileIndex.isInLibrary(packageJson)) return;
    VirtualFile dir = packageJson.getParent();
    // With no node_modules folder, every dependency counts as missing, so any listed dependency
    // triggers the message; a file with no dependencies never does.
    VirtualFile nodeModules = dir != null ? dir.findChild("node_modules") : null;
    for (String dependency : PackageJsonData.getOrCreate(packageJson).getAllDependencies()) {
      // A scoped name such as @types/node is looked up as a nested relative path.
      if (nodeModules == null || nodeModules.findFileByRelativePath(dependency) == null) {
        LOG.info("Dependencies of " + packageJson.getPath() + " are not installed: run npm install");
        // Logs one message per update, however many dependencies are missing.
        return;
      }
    }
  }
}
