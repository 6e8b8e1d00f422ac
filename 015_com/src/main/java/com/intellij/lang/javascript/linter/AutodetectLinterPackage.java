package com.intellij.lang.javascript.linter;

import com.intellij.javascript.nodejs.PackageJsonData;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.javascript.nodejs.util.NodePackageRef;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The linter package a file is linted with: the one the settings name, or, where they name none, the one installed for the file. */
public final class AutodetectLinterPackage {
  private AutodetectLinterPackage() {
  }

  /**
   * A given package as it is (none where its path is empty). Else, upward from the file, the package installed in the
   * node_modules of the nearest folder whose package.json depends on it or configures the linter; else the nearest installed one.
   */
  public static @Nullable NodePackage resolve(@NotNull NodePackageRef storedPackage, @NotNull Project project, @NotNull VirtualFile file,
                                              @NotNull String packageName, @NotNull Predicate<VirtualFile> hasLinterConfiguration) {
    NodePackage constant = storedPackage.getConstantPackage();
    if (constant != null) return constant.isEmptyPath() ? null : constant;
    NodePackage nearest = null;
    for (VirtualFile dir = file.isDirectory() ? file : file.getParent(); dir != null; dir = dir.getParent()) {
      VirtualFile installed = dir.findFileByRelativePath("node_modules/" + packageName);
      if (installed == null || !installed.isDirectory()) continue;
      if (nearest == null) nearest = new NodePackage(installed.getPath());
      VirtualFile packageJson = dir.findChild("package.json");
      if (packageJson != null && (PackageJsonData.getOrCreate(packageJson).isDependencyOfAnyType(packageName) ||
                                  hasLinterConfiguration.test(packageJson))) {
        return new NodePackage(installed.getPath());
      }
    }
    return nearest;
  }
}
