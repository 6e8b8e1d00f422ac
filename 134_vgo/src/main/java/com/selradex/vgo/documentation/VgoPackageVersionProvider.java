/*
 * Supplies the version shown in package documentation when module integration is enabled. The
 * public getVersion takes the first package directory that belongs to a known module or dependency
 * and reports that entry's version. A directory that lies inside the module itself and is also
 * vendored is treated differently: the version comes from the module's dependency whose import
 * path is the longest prefix of the package's import path.
 */
package com.selradex.vgo.documentation;

import com.selradex.documentation.GoDocumentationPackageVersionProvider;
import com.selradex.psi.impl.GoPackage;
import com.selradex.util.GoUtil;
import com.selradex.vendor.GoVendoringUtil;
import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoModule;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoPackageVersionProvider implements GoDocumentationPackageVersionProvider {
  @Override
  public boolean isApplicable(@NotNull GoPackage goPackage) {
    return VgoProjectSettings.getInstance(goPackage.getProject()).isIntegrationEnabled();
  }

  @Nullable
  @Override
  public String getVersion(@NotNull GoPackage goPackage) {
    // Only the first directory with a module match counts, so a package spread over several roots
    // takes its version from the earliest one.
    for (VirtualFile directory : goPackage.getDirectories()) {
      Pair.NonNull<VgoModule, VgoDependency> moduleAndDependency = VgoUtil.findModuleAndDependencyOfFile(goPackage.getProject(), directory);
      if (moduleAndDependency != null) {
        return getVersion(goPackage, directory, moduleAndDependency);
      }
    }
    return null;
  }

  @Nullable
  private static String getVersion(@NotNull GoPackage goPackage,
                                   @NotNull VirtualFile directory,
                                   @NotNull Pair.NonNull<VgoModule, VgoDependency> moduleAndDependency) {
    // The second element being a VgoModule means the directory belongs to the module's own tree
    // rather than to a separate dependency root.
    if (moduleAndDependency.second instanceof VgoModule) {
      Module module = GoUtil.module(goPackage.getProject(), directory);
      if (module != null && GoVendoringUtil.isVendoredFile(directory, module)) {
        VgoDependency dependency = findDependency((VgoModule)moduleAndDependency.second, goPackage);
        return dependency != null ? dependency.getVersion() : null;
      }
    }
    return moduleAndDependency.second.getVersion();
  }

  @Nullable
  private static VgoDependency findDependency(@NotNull VgoModule vgoModule, @NotNull GoPackage goPackage) {
    String importPath = goPackage.getImportPath(true);
    // With import path example.com/a/b/c and dependencies example.com/a and example.com/a/b, both
    // pass the filter and the longer example.com/a/b wins. A null import path or no matching
    // dependency yields null.
    return importPath == null? null : vgoModule.getDependencies().stream()
      .filter(d -> importPath.startsWith(d.getImportPath()))
      .max(Comparator.comparingInt(d -> d.getImportPath().length()))
      .orElse(null);
  }
}
