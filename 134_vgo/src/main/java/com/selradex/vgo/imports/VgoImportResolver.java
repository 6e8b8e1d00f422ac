/*
 * Resolves Go import paths when module integration is enabled, both as whole strings, with results
 * cached per file, and as import references resolved one path segment at a time. Each path is
 * first looked up under the SDK source directory. Failing that, the module and dependency that own
 * the importing file are found, and the path is matched against that module, its vendor directory
 * or its dependency roots. Files outside any module are left to default resolution when they sit
 * in the SDK, and otherwise resolve to nothing. The class also offers a sync quick fix for
 * unresolved imports and notification actions that fetch a missing package.
 */
package com.selradex.vgo.imports;

import com.selradex.codeInsight.imports.GoGetPackageFix;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoCodeFragment;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.imports.DefaultGoImportResolver;
import com.selradex.psi.impl.imports.GoImportReference;
import com.selradex.psi.impl.imports.GoImportReferenceSet;
import com.selradex.psi.impl.imports.GoImportResolver;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoUtil;
import com.selradex.vendor.GoDirectoryStructureModificationTracker;
import com.selradex.vgo.VgoChooseModuleDialog;
import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ConcurrentFactoryMap;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoImportResolver implements GoImportResolver {
  @Nullable
  @Override
  public Collection<GoPackage> resolve(@NotNull String importPath,
                                       @NotNull Project project,
                                       @Nullable Module module,
                                       @Nullable ResolveState resolveState) {
    // Null is returned here, not an empty list, which is the same value used later for files that
    // default resolution should handle.
    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled()) {
      return null;
    }

    // Empty paths get an empty result without touching the cache.
    if (importPath.isEmpty()) {
      return Collections.emptyList();
    }

    PsiElement context = GoPsiImplUtil.getContextElement(resolveState);
    PsiFile file = context != null ? context.getContainingFile() : null;
    PsiFile originalFile = file != null ? CompletionUtil.getOriginalOrSelf(file) : null;
    // The cache owner is the original file, with completion copies mapped back to it, else the
    // module, else the project. This gives each importing file its own map, since resolution
    // depends on which module contains the file.
    UserDataHolder key = ObjectUtils.notNull(originalFile, ObjectUtils.notNull(module, project));

    // The map is dropped when SDK or library roots, the directory structure tracker or the module
    // registry change. A disposed module or project yields no map, and then null is returned.
    ConcurrentMap<String, Collection<GoPackage>> cachedMap = CachedValuesManager.getManager(project).getCachedValue(key, () -> {
      if (module != null && module.isDisposed() || project.isDisposed()) {
        return null;
      }
      // Each import path is resolved lazily on first lookup. The weak-value backing map lets
      // results that are no longer referenced be collected and recomputed later.
      ConcurrentMap<String, Collection<GoPackage>> map = ConcurrentFactoryMap.create(
        key1 -> innerResolve(key1, project, module, originalFile),
        ContainerUtil::createConcurrentWeakValueMap);

      GoDirectoryStructureModificationTracker structure = GoDirectoryStructureModificationTracker.getInstance();
      VgoModulesRegistry vgo = VgoModulesRegistry.getInstance(project);
      return CachedValueProvider.Result.create(map, GoSdkUtil.getSdkAndLibrariesCacheDependencies(project, module, structure, vgo));
    });

    return cachedMap != null ? cachedMap.get(importPath) : null;
  }

  @Nullable
  private static Collection<GoPackage> innerResolve(@NotNull String importPath,
                                                    @NotNull Project project,
                                                    @Nullable("if only `context` is present") Module module,
                                                    @Nullable("if only `module` is present, else element inside module") PsiElement context) {
    // An explicit module takes precedence. Otherwise the module is derived from the context
    // element.
    Module contextModule = module != null ? module : GoUtil.module(context);
    if (contextModule != null && contextModule.isDisposed()) {
      return null;
    }

    // Standard library paths win over module lookup: when "fmt" exists under the SDK source
    // directory, that directory's packages are returned at once.
    VirtualFile sdkHome = GoSdkService.getInstance(project).getSdk(contextModule).getSrcDir();
    if (sdkHome != null) {
      VirtualFile directory = sdkHome.findFileByRelativePath(importPath);
      if (directory != null) {
        PsiDirectory psiDirectory = PsiManager.getInstance(project).findDirectory(directory);
        return GoPackage.in(psiDirectory, module);
      }
    }

    // A code fragment has no real file of its own, so the element it was created in stands in for
    // it.
    if (context != null && context.getContainingFile() instanceof GoCodeFragment) {
      context = context.getContext();
    }
    VirtualFile contextFile = getContextFile(context);
    if (contextFile != null) {
      Pair.NonNull<VgoModule, VgoDependency> moduleAndDependencyOfFile = VgoUtil.findModuleAndDependencyOfFile(project, contextModule, contextFile);
      // Null means the file is in neither a module tree nor a dependency root.
      if (moduleAndDependencyOfFile == null) {
        // if file is inside SDK we can process with default resolve
        if (GoSdkUtil.isInSdk(project, contextModule, contextFile)) {
          String canonicalImportPath = FileUtil.toCanonicalPath(importPath);
          List<VirtualFile> importPathContexts = GoImportReferenceSet.getImportPathContexts(importPath, project, module, context).toList();
          return DefaultGoImportResolver.findPackagesInContexts(canonicalImportPath, importPathContexts, PsiManager.getInstance(project), module);
        }
        // file is outside of any Go module
        return Collections.emptySet();
      }
      Set<GoPackage> result = new LinkedHashSet<>();
      // Only the module that owns the file is searched, so sibling modules in the same project are
      // never consulted.
      for (PsiDirectory directory : innerResolve(importPath, project, contextModule, Collections.singleton(moduleAndDependencyOfFile.first))) {
        result.addAll(GoPackage.in(directory, contextModule));
      }
      return result;
    }

    else if (contextModule != null) {
      Set<GoPackage> result = new LinkedHashSet<>();
      Collection<VgoModule> vgoModules = VgoModulesRegistry.getInstance(project).getModules(contextModule);
      for (PsiDirectory directory : innerResolve(importPath, project, contextModule, vgoModules)) {
        result.addAll(GoPackage.in(directory, module));
      }
      return result;
    }
    else {
      // Without a file or a module, every Go module in the project is searched, and each package
      // is bound to the module it was found through.
      Set<GoPackage> result = new LinkedHashSet<>();
      for (Module goModule : GoSdkUtil.getGoModules(project)) {
        Collection<VgoModule> vgoModules = VgoModulesRegistry.getInstance(project).getModules(goModule);
        for (PsiDirectory directory : innerResolve(importPath, project, goModule, vgoModules)) {
          result.addAll(GoPackage.in(directory, goModule));
        }
      }
      return result;
    }
  }

  @Nullable
  private static VirtualFile getContextFile(@Nullable PsiElement context) {
    // A directory context stands for itself. Any other element contributes its containing file,
    // using the original file during completion.
    if (context instanceof PsiDirectory) return ((PsiDirectory)context).getVirtualFile();
    if (context != null) {
      return CompletionUtil.getOriginalOrSelf(context).getContainingFile().getVirtualFile();
    }
    return null;
  }


  @NotNull
  private static Collection<PsiDirectory> innerResolve(@NotNull String importPath,
                                                       @NotNull Project project,
                                                       @Nullable Module module,
                                                       @NotNull Collection<VgoModule> vgoModules) {
    boolean vendoring = VgoUtil.isVendoringMode(project, module);
    Collection<PsiDirectory> result = new LinkedHashSet<>();
    // The list starts with the modules themselves, so imports of a module's own packages resolve
    // against its root. A module's dependencies are added only when no vendor directory is used
    // for it.
    Collection<VgoDependency> dependencies = new ArrayList<>(vgoModules);
    for (VgoModule vgoModule : vgoModules) {
      // If vendoring mode is on and a module has a vendor directory, its dependency roots are
      // skipped entirely, even when the path is not found under vendor.
      VirtualFile vendor = vendoring ? getVendor(vgoModule, importPath) : null;
      if (vendor != null) {
        addDirectory(result, project, vendor.findFileByRelativePath(importPath));
      }
      else {
        dependencies.addAll(vgoModule.getDependencies());
      }
    }
    for (VgoDependency dependency : dependencies) {
      // With dependency example.com/lib, the path example.com/lib maps to its root, and
      // example.com/lib/sub/pkg maps to sub/pkg below that root. The added slash keeps
      // example.com/library from matching.
      if (importPath.equals(dependency.getImportPath())) {
        addDirectory(result, project, dependency.getRoot());
      }
      else if (importPath.startsWith(dependency.getImportPath() + "/")) {
        VirtualFile dependencyRoot = dependency.getRoot();
        String relativePath = StringUtil.trimStart(importPath, dependency.getImportPath() + "/");
        VirtualFile file = dependencyRoot != null ? dependencyRoot.findFileByRelativePath(relativePath) : null;
        addDirectory(result, project, file);
      }
    }
    return result;
  }

  @Nullable
  private static VirtualFile getVendor(@NotNull VgoModule vgoModule, @NotNull String importPath) {
    // When the module's own import path begins with the requested path, the vendor directory is
    // not used and the module is resolved from its own root instead.
    if (vgoModule.getImportPath().startsWith(importPath)) return null; // disallow import module from vendor
    return vgoModule.getRoot().findChild("vendor");
  }

  private static void addDirectory(@NotNull Collection<PsiDirectory> result,
                                   @NotNull Project project,
                                   @Nullable VirtualFile dependencyRoot) {
    if (dependencyRoot != null) {
      // Invalid virtual files are skipped before any PSI lookup. Directories without PSI are
      // silently dropped.
      PsiDirectory dependencyRootPsiDir = dependencyRoot.isValid() ? PsiManager.getInstance(project).findDirectory(dependencyRoot) : null;
      if (dependencyRootPsiDir != null) {
        result.add(dependencyRootPsiDir);
      }
    }
  }

  @Override
  public ResolveResult @Nullable [] resolve(@NotNull GoImportReference reference) {
    PsiElement element = reference.getElement();
    Project project = element.getProject();

    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled()) return null;

    Module module = GoUtil.module(element);
    // Only the first segment of a non-relative import is checked against the SDK source directory.
    if (reference.isFirst() && !((GoImportReferenceSet)reference.getFileReferenceSet()).isRelativeImport()) {
      VirtualFile sdkHome = GoSdkService.getInstance(project).getSdk(module).getSrcDir();
      if (sdkHome != null) {
        VirtualFile directory = sdkHome.findFileByRelativePath(reference.getCanonicalText());
        if (directory != null) {
          return createResults(project, directory);
        }
      }
    }

    VirtualFile contextFile = CompletionUtil.getOriginalOrSelf(element).getContainingFile().getVirtualFile();
    Pair.NonNull<VgoModule, VgoDependency> modules = VgoUtil.findModuleAndDependencyOfFile(project, module, contextFile);
    // For files outside any module, SDK files get null so default resolution can proceed. All
    // other files get an empty array.
    if (modules == null) {
      return GoSdkUtil.isInSdk(project, module, reference.getElement().getContainingFile().getVirtualFile()) ? null
                                                                                                                  : ResolveResult.EMPTY_ARRAY;
    }

    // Unlike the string path, only the module that owns the file is searched.
    Collection<PsiDirectory> directories = innerResolve(getImportPath(reference), project, module, Collections.singleton(modules.first));
    if (!directories.isEmpty()) {
      return PsiElementResolveResult.createResults(directories);
    }
    // An unmatched first segment resolves to an empty array, while later segments return null.
    return reference.isFirst() ? ResolveResult.EMPTY_ARRAY : null;
  }

  @Override
  public @NotNull ThreeState supportsCanonicalImportPath(@NotNull Project project, @Nullable Module module) {
    // disable annotations for any import in go project with modules
    return VgoProjectSettings.getInstance(project).isIntegrationEnabled() ? ThreeState.NO : ThreeState.UNSURE;
  }

  @Override
  public @NotNull ThreeState supportsRelativeImportPaths(@NotNull Project project, @Nullable Module module) {
    // disable annotations for any import in go project with modules
    return VgoProjectSettings.getInstance(project).isIntegrationEnabled() ? ThreeState.NO : ThreeState.UNSURE;
  }

  @Override
  public @Nullable List<LocalQuickFix> getUnresolvedQuickFixes(@NotNull GoImportReference reference) {
    PsiElement element = reference.getElement();
    Project project = element.getProject();

    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled()) return null;

    Module module = GoUtil.module(element);
    // No module or no owning module means there is nothing to sync, so an empty list is returned
    // instead of null.
    if (module == null) return Collections.emptyList();

    PsiFile file = element.getContainingFile();
    VgoModule vgoModule = VgoModulesRegistry.getInstance(project).findVgoModule(module, file != null ? file.getVirtualFile() : null);
    if (vgoModule == null) return Collections.emptyList();

    return Collections.singletonList(new VgoSyncDependencyFix(vgoModule));
  }

  @Override
  public @Nullable List<NotificationAction> getInstallPackageActions(@NotNull String importPath,
                                                                    @NotNull Project project,
                                                                    @NotNull Notification notification) {
    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled()) return null;

    // The add-to-GOPATH action is always offered, and it always comes last. Each action expires
    // the notification before running.
    NotificationAction addToGoPath = NotificationAction.createSimple(
      GoBundle.message("go.notification.add.to.gopath.action.text"),
      () -> {
        notification.expire();
        GoGetPackageFix.installTool(project, null, importPath);
      });
    VgoModulesRegistry modulesRegistry = VgoModulesRegistry.getInstance(project);
    Collection<VgoModule> vgoModules = modulesRegistry.getModules();
    if (vgoModules.isEmpty()) {
      return Collections.singletonList(addToGoPath);
    }

    // A single module gets a direct action. Several modules get a "..." action that opens a
    // chooser and runs the fetch once for each selected module, and does nothing if the dialog is
    // cancelled.
    if (vgoModules.size() == 1) {
      return Arrays.asList(NotificationAction.createSimple(
        GoBundle.message("go.notification.add.to.module.action.text"),
        () -> {
          notification.expire();
          VgoModule firstModule = vgoModules.iterator().next();
          VgoUtil.goGetPackage(importPath, project, firstModule);
        }), addToGoPath);
    }

    return Arrays.asList(NotificationAction.createSimple(
      GoBundle.message("go.notification.add.to.module.action.text") + "...",
      () -> {
        notification.expire();
        VgoChooseModuleDialog dialog = new VgoChooseModuleDialog(project, vgoModules);
        if (dialog.showAndGet()) {
          for (VgoModule module : dialog.getSelectedModules()) {
            VgoUtil.goGetPackage(importPath, project, module);
          }
        }
      }), addToGoPath);
  }

  private static ResolveResult @NotNull [] createResults(@NotNull Project project, @Nullable VirtualFile directory) {
    // A missing file or a missing PSI directory both give an empty array.
    PsiDirectory psiDirectory = directory != null ? PsiManager.getInstance(project).findDirectory(directory) : null;
    return psiDirectory != null ? PsiElementResolveResult.createResults(psiDirectory) : ResolveResult.EMPTY_ARRAY;
  }

  @NotNull
  private static String getImportPath(@NotNull GoImportReference reference) {
    StringBuilder importPath = new StringBuilder();
    for (FileReference fileReference : reference.getFileReferenceSet().getAllReferences()) {
      // References with index up to this one are joined with '/'. For segments example.com, x, y
      // and reference index 1, the result is example.com/x.
      if (fileReference.getIndex() <= reference.getIndex()) {
        if (fileReference.getIndex() > 0) importPath.append('/');
        importPath.append(fileReference.getCanonicalText());
      }
    }
    return importPath.toString();
  }
}
