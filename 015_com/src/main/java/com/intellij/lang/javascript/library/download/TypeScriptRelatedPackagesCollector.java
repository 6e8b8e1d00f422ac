/*
 * Walks dependencies depth-first, starting from the module folder's package.json. Each non-dev
 * dependency name is resolved to a folder under the one given node_modules directory, and the walk
 * recurses into that folder's own package.json. The result set also serves as the visited set.
 */
package com.intellij.lang.javascript.library.download;

import com.intellij.javascript.nodejs.PackageJsonData;
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashSet;
import java.util.Set;

/** The full names of the packages a module needs (its non-dev dependencies and theirs) that its node_modules directory holds. */
public class TypeScriptRelatedPackagesCollector {
  private final VirtualFile myModuleDir;
  private final VirtualFile myNodeModulesDir;

  public TypeScriptRelatedPackagesCollector(@NotNull VirtualFile moduleDir, @NotNull VirtualFile nodeModulesDir) {
    myModuleDir = moduleDir;
    myNodeModulesDir = nodeModulesDir;
  }

  public @NotNull Set<String> collectFullPackageNames() {
    Set<String> names = new LinkedHashSet<>();
    collect(myModuleDir, names);
    return names;
  }

  private void collect(@NotNull VirtualFile dir, @NotNull Set<String> names) {
    VirtualFile packageJson = PackageJsonUtil.findChildPackageJsonFile(dir);
    if (packageJson == null) return;
    PackageJsonData data = PackageJsonData.getOrCreate(packageJson);
    for (String name : data.getAllDependencies()) {
      // Skips dependencies that the package.json lists only as dev dependencies.
      if (!data.isDependencyOfAnyTypeExcludeDev(name)) continue;
      VirtualFile dependencyDir = myNodeModulesDir.findFileByRelativePath(name);
      // names.add returns false for a name already seen, so each package is walked once and cycles
      // (a needs b, b needs a) end. Missing or non-folder entries are neither added nor followed.
      if (dependencyDir != null && dependencyDir.isDirectory() && names.add(name)) collect(dependencyDir, names);
    }
  }
}
