/*
 * Builds GoPackage objects whose import path comes from the VGO module or dependency owning a
 * directory, returning null when VGO integration is off. Both public entry points pick a
 * directory, resolve its import path through findVgoImportPath, and pass both to the private
 * createPackage. That method wraps the single directory in an anonymous GoPackage reporting that
 * fixed path. For directories belonging to the module itself, a vendor directory takes precedence
 * in computing the path.
 */
package com.selradex.vgo.project;

import com.selradex.project.GoPackageFactory;
import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoPackage;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoUtil;
import com.selradex.vendor.GoVendoringUtil;
import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.util.ArrayUtil;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoPackageFactory implements GoPackageFactory {
  @Nullable
  public GoPackage createPackage(@NotNull GoFile file) {
    // Checked before reading the package name; the varargs overload relies on the same check
    // inside findVgoImportPath.
    if (!VgoProjectSettings.getInstance(file.getProject()).isIntegrationEnabled()) return null;
    final String canonicalPackageName = file.getCanonicalPackageName();

    return createPackage(file.getContainingDirectory(), findVgoImportPath(file.getContainingDirectory()), canonicalPackageName);
  }

  @Nullable
  public GoPackage createPackage(@NotNull String packageName, PsiDirectory @NotNull ... directories) {
    // Only the first directory is used; an empty array gives null, which createPackage turns into
    // a null package.
    final PsiDirectory directory = ArrayUtil.getFirstElement(directories);

    return createPackage(directory, findVgoImportPath(directory), packageName);
  }

  @Nullable
  private static String findVgoImportPath(@Nullable PsiDirectory directory) {
    if (directory == null) return null;
    Project project = directory.getProject();

    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled()) return null;

    VirtualFile virtualFile = directory.getVirtualFile();
    Pair.NonNull<VgoModule, VgoDependency> pair = VgoUtil.findModuleAndDependencyOfFile(project, virtualFile);
    if (pair == null) return null;

    // Vendoring is considered only when the owning entry is the module itself, not one of its
    // dependencies.
    if (pair.second instanceof VgoModule) {
      Module module = GoUtil.module(directory);
      VirtualFile vendor = module != null
                           ? GoVendoringUtil.findVendorDirForFile(virtualFile, module)
                           : null;
      if (vendor != null) {
        // The import path is taken relative to the vendor directory instead of the module's own
        // import path.
        return GoSdkUtil.getRelativePathToRoots(virtualFile, Collections.singleton(vendor));
      }
    }
    // Otherwise the owning module or dependency derives the import path from the file's location.
    return pair.second.getImportPath(virtualFile);
  }

  @Nullable
  private static GoPackage createPackage(@Nullable PsiDirectory directory, @Nullable String importPath, @Nullable String packageName) {
    // A null or empty package name also yields no package.
    if (directory == null || importPath == null || StringUtil.isEmpty(packageName)) return null;

    VirtualFile virtualFile = directory.getVirtualFile();
    return new GoPackage(directory.getProject(), packageName, new VirtualFile[]{virtualFile}) {
      @Override
      @NotNull
      public String getImportPath(boolean withVendoring) {
        // The withVendoring flag is ignored; the path resolved at creation is always returned.
        return importPath;
      }

      @NotNull
      public Collection<String> getAllImportPaths(boolean withVendoring) {
        return Collections.singleton(importPath);
      }
    };
  }
}
