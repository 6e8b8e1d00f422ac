/*
 * Helpers for Go modules, where a module is any directory holding a regular file named go.mod.
 * They detect module directories, walk up from a file to its nearest module root, and locate the
 * downloaded-dependency directory. They also map a file to a (module, dependency) pair, run go get
 * in a module root, and check vendoring. The class keeps no state of its own. Every lookup goes
 * through project services such as VgoModulesRegistry, GoSdkService and VgoProjectSettings, so
 * results follow their current contents.
 */
package com.selradex.vgo;

import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoExecutor;
import com.selradex.vendor.GoVendorDirectoriesCollector;
import com.selradex.vendor.GoVendoringUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.selradex.vgo.imports.VgoScratchFileService;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.intellij.ide.scratch.ScratchUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoUtil {
  public static final String GO_MOD = "go.mod";

  @Contract("_, null -> false")
  public static boolean isVgoModule(@NotNull Module module, @Nullable VirtualFile directory) {
    // The order of checks matters: null and non-directory inputs stop first, then directories that
    // GoVendoringUtil counts as vendored are rejected before go.mod is looked up.
    return directory != null && directory.isDirectory() && !GoVendoringUtil.isVendoredFile(directory, module) && isVgoModuleInner(directory);
  }

  /**
   * This skips the vendored check, so findParentModuleRoot can match any ancestor holding a go.mod
   * file; a directory named go.mod does not count.
   */
  private static boolean isVgoModuleInner(@NotNull VirtualFile directory) {
    VirtualFile modFile = directory.findChild(GO_MOD);
    return modFile != null && !modFile.isDirectory();
  }

  @Contract("_, null -> null")
  public static VirtualFile findParentModuleRoot(@Nullable Module module, @Nullable VirtualFile file) {
    if (file == null) {
      return null;
    }
    // If a module is given and a vendor directory is found for the file, the search starts at that
    // vendor directory's parent. For example, /p/vendor/x/a.go with vendor dir /p/vendor starts at
    // /p, so a go.mod inside /p/vendor/x is skipped. Otherwise the search starts at the file
    // itself.
    VirtualFile start = Optional.ofNullable(module)
      .map(m -> GoVendoringUtil.findVendorDirForFile(file, m))
      .map(VirtualFile::getParent)
      .orElse(file);
    // The nearest ancestor with go.mod wins; reaching the filesystem root without a match returns
    // null.
    for (VirtualFile parent = start; parent != null; parent = parent.getParent()) {
      if (isVgoModuleInner(parent)) {
        return parent;
      }
    }
    return null;
  }

  public static boolean isGoModFile(@Nullable VirtualFile file) {
    return file != null && !file.isDirectory() && GO_MOD.equals(file.getName());
  }

  @Nullable
  public static VirtualFile getDependenciesRoot(@NotNull Project project, @Nullable Module module) {
    // Precedence is the user-set mod cache, then pkg/mod under the first GOPATH root, then the mod
    // child of the first GOPATH source root.
    VirtualFile userDefinedRoot = getUserDefinedDependenciesRoot(project);
    if (userDefinedRoot != null) return userDefinedRoot;
    VirtualFile firstGoPath = ContainerUtil.getFirstItem(GoSdkUtil.getGoPathRoots(project, module));
    if (firstGoPath != null) {
      // For example, a first GOPATH root of /home/u/go gives /home/u/go/pkg/mod.
      File file = new File(VfsUtilCore.virtualToIoFile(firstGoPath), "pkg/mod");
      // The false argument means no refresh, so a directory the VFS has not seen yet returns null
      // here. The async refresh queued below lets a later call find it, while this call falls
      // through to the source-root fallback.
      VirtualFile vgo = VfsUtil.findFileByIoFile(file, false);
      if (vgo != null) {
        return vgo;
      }
      ApplicationManager.getApplication().invokeLater(
        () -> LocalFileSystem.getInstance().refreshIoFiles(Collections.singleton(file), true, false, null));
    }
    VirtualFile firstGoPathSrc = ContainerUtil.getFirstItem(GoSdkUtil.getGoPathSources(project, module, true));
    // isValid guards against a source root that was deleted since the VFS last saw it.
    return firstGoPathSrc != null && firstGoPathSrc.isValid() ? firstGoPathSrc.findChild("mod") : null;
  }

  @Nullable
  public static VirtualFile getUserDefinedDependenciesRoot(@NotNull Project project) {
    // When the SDK does not support the mod-cache variable, the stored setting is ignored.
    // Otherwise the setting is read as a VFS URL, and null results if it is unset or not found.
    if (!GoSdkService.getInstance(project).getSdk(null).supportsGoModCacheEnvironmentVariable()) return null;
    return Optional.of(VgoProjectSettings.getInstance(project))
      .map(VgoProjectSettings::getGoModCache)
      .map(VirtualFileManager.getInstance()::findFileByUrl)
      .orElse(null);
  }

  @Nullable
  public static Pair.NonNull<VgoModule, VgoDependency> findModuleAndDependencyOfFile(@NotNull Project project,
                                                                                     @NotNull VirtualFile contextFile) {
    // The module may be null when the file belongs to none; the overload below handles that.
    return findModuleAndDependencyOfFile(project, ModuleUtilCore.findModuleForFile(contextFile, project), contextFile);
  }

  @Nullable
  public static Pair.NonNull<VgoModule, VgoDependency> findModuleAndDependencyOfFile(@NotNull Project project,
                                                                                     @Nullable Module module,
                                                                                     @NotNull VirtualFile contextFile) {
    // Files inside the SDK never map to a module or dependency.
    if (GoSdkUtil.isInSdk(project, module, contextFile)) return null;

    // Scratch files are matched by the import path recorded for them, not by location. The first
    // registered module with an equal import path wins.
    if (ScratchUtil.isScratch(contextFile)) {
      String importPath = VgoScratchFileService.getInstance(project).getImportPath(contextFile);
      if (importPath != null) {
        for (VgoModule vgoModule : VgoModulesRegistry.getInstance(project).getModules()) {
          if (importPath.equals(vgoModule.getImportPath())) {
            // A module paired with itself means the file belongs to that module's own sources
            // rather than to one of its dependencies.
            return Pair.createNonNull(vgoModule, vgoModule);
          }
        }
      }
    }

    VirtualFile moduleRoot = findParentModuleRoot(module, contextFile);
    if (moduleRoot != null) {
      // A registry lookup by root is only possible with a module; without one, the code goes
      // straight to the dependency search.
      VgoModule vgoModule = module != null
                            ? VgoModulesRegistry.getInstance(project).findVgoModuleByRoot(module, moduleRoot)
                            : null;
      if (vgoModule != null) {
        return Pair.createNonNull(vgoModule, vgoModule);
      }
      // A go.mod was found but it is not a registered module root, so the root is checked against
      // each module's dependencies.
      return findModuleAndDependencyOfFileByModuleRoot(project, moduleRoot);
    }

    // This is the fallback for files with no go.mod ancestor. The first dependency, in registry
    // order, whose root equals or contains the file wins.
    for (VgoModule vgoModule : VgoModulesRegistry.getInstance(project).getModules()) {
      for (VgoDependency dependency : vgoModule.getDependencies()) {
        VirtualFile dependencyRoot = dependency.getRoot();
        if (dependencyRoot != null && VfsUtilCore.isAncestor(dependencyRoot, contextFile, false)) {
          return Pair.createNonNull(vgoModule, dependency);
        }
      }
    }

    return null;
  }

  private static Pair.NonNull<VgoModule, VgoDependency> findModuleAndDependencyOfFileByModuleRoot(@NotNull Project project,
                                                                                                  @NotNull VirtualFile moduleRoot) {
    // The path is normalised to forward slashes before the lookup.
    String rootPath = PathUtil.toSystemIndependentName(moduleRoot.getPath());
    for (VgoModule vgoModule : VgoModulesRegistry.getInstance(project).getModules()) {
      VgoDependency dependencyAt = vgoModule.findDependencyAt(rootPath);
      if (dependencyAt != null) {
        return Pair.createNonNull(vgoModule, dependencyAt);
      }
    }
    // The first registered module that has a dependency at this path wins.
    return null;//not found
  }

  public static void goGetPackage(@NotNull String importPath, @NotNull Project project, @NotNull VgoModule module) {
    GoSdk sdk = GoSdkService.getInstance(project).getSdk(null);
    // An invalid SDK makes the call do nothing, with no message.
    if (!sdk.isValid()) return;
    // The undo-transparent action keeps this step out of the undo history.
    CommandProcessor.getInstance().runUndoTransparentAction(() -> {
      @NlsSafe String presentableName = "go get " + importPath;
      // This runs go get -v with the import path as its argument in the module's root directory,
      // and prints output as status.
      GoExecutor executor = GoExecutor.in(project, null)
        .disablePty()
        .withPresentableName(presentableName)
        .withParameters("get", "-v", importPath)
        .withWorkDirectory(module.getRoot().getPath())
        .withPrintingOutputAsStatus()
        .showNotifications(false, true);
      // Once the command finishes, the VFS is refreshed asynchronously so that files written by go
      // get become visible.
      executor.executeWithProgress(true, true, result -> VirtualFileManager.getInstance().asyncRefresh(null));
    });
  }

  /**
   * This is true when some registered module root is the direct parent of a vendor directory, for
   * example root /p with /p/vendor.
   */
  public static boolean anyVgoModuleHasVendor(@NotNull Module module) {
    Collection<VgoModule> vgoModules = VgoModulesRegistry.getInstance(module.getProject()).getModules(module);
    Set<VirtualFile> vendors = GoVendorDirectoriesCollector.getInstance(module.getProject()).getVendorDirectories(module);
    Set<VirtualFile> vendorParents = ContainerUtil.map2Set(vendors, vendor -> vendor.getParent());
    return ContainerUtil.exists(vgoModules, vgoModule -> vendorParents.contains(vgoModule.getRoot()));
  }

  /**
   * Vendoring applies if the SDK uses vendor by default for modules or the auto-vendoring setting
   * is on.
   */
  public static boolean isVendoringMode(@NotNull Project project, @Nullable Module module) {
    return GoSdkService.getInstance(project).getSdk(module).supportsModulesWithVendorByDefault() ||
           VgoProjectSettings.getInstance(project).isAutoVendoringMode();
  }
}
