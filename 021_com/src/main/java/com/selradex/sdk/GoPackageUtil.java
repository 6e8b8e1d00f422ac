/*
 * Static helpers that answer package questions about Go directories and import paths in the IDE's
 * PSI model. Every import-path lookup goes through findByImportPath, which asks the registered
 * GoImportResolver extensions in order and takes the first non-null answer. Locating a file and
 * running a processor over package files both build on that lookup. Package names in a directory
 * come from scanning its files' properties, with a per-directory cache that is invalidated by the
 * package modification tracker and, when the directory has a module, by that module's build target
 * settings. The remaining helpers turn packages into search scopes or unwrap a GoPackage from a
 * POM target element.
 */
package com.selradex.sdk;

import com.selradex.project.GoBuildTargetSettings;
import com.selradex.project.GoModuleSettings;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoPsiTreeChangeProcessor;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.imports.GoImportResolver;
import com.selradex.psi.properties.GoFileProperties;
import com.selradex.util.GoUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.PomTargetPsiElement;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.ResolveState;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PathUtil;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoPackageUtil {
  /**
   * Separate keys keep the trimmed and untrimmed name sets for one directory apart; sharing a key
   * would hand one kind of result to callers asking for the other.
   */
  private static final Key<CachedValue<Set<String>>> PACKAGES_CACHE = Key.create("packages_cache");
  private static final Key<CachedValue<Set<String>>> PACKAGES_TEST_TRIMMED_CACHE = Key.create("packages_test_trimmed_cache");

  private GoPackageUtil() {
  }

  @Contract("null -> false")
  public static boolean isBuiltinPackage(@Nullable PsiFileSystemItem directory) {
    // Both the directory name and its first import path, resolved with vendoring off, must be
    // exactly "builtin", so a nested directory whose import path is "foo/builtin" does not count.
    return directory instanceof PsiDirectory &&
           "builtin".equals(directory.getName()) &&
           "builtin".equals(GoPackageUtil.findFirstImportPath((PsiDirectory)directory, false));
  }

  @NotNull
  public static GlobalSearchScope packageScope(@NotNull GoFile file) {
    GoPackage aPackage = GoPackage.of(file);
    // A file with no package gets the empty scope rather than null, so callers can search without
    // a null check.
    return aPackage != null ? aPackage.getScope() : GlobalSearchScope.EMPTY_SCOPE;
  }

  public static GlobalSearchScope packagesScope(@NotNull Collection<GoPackage> packages) {
    GlobalSearchScope[] scopes = ContainerUtil.map2Array(packages, GlobalSearchScope.class, goPackage -> goPackage.getScope());
    // An empty collection yields EMPTY_SCOPE instead of a union of zero scopes.
    return scopes.length > 0 ? GlobalSearchScope.union(scopes) : GlobalSearchScope.EMPTY_SCOPE;
  }

  @NotNull
  public static Set<String> getAllPackagesInDirectory(@Nullable PsiDirectory dir,
                                                      @Nullable Module contextModule,
                                                      boolean trimTestSuffices) {
    if (dir == null || !dir.isValid()) return Collections.emptySet();
    // With an explicit module the set is recomputed on every call, because the cache is keyed only
    // by directory and cannot tell modules apart.
    if (contextModule != null) {
      return getAllPackagesInDirectoryInner(dir, contextModule, trimTestSuffices);
    }
    Key<CachedValue<Set<String>>> key = trimTestSuffices ? PACKAGES_TEST_TRIMMED_CACHE : PACKAGES_CACHE;
    return CachedValuesManager.getManager(dir.getProject()).getCachedValue(
      dir, key,
      () -> {
        // On the cached path the module is derived from the directory itself, so the cached set
        // does not depend on the caller.
        Module module = GoUtil.module(dir);
        GoBuildTargetSettings buildTargetSettings = module != null
                                                    ? GoModuleSettings.getInstance(module).getBuildTargetSettings()
                                                    : null;
        ModificationTracker packageModificationTracker = GoPsiTreeChangeProcessor.packageModificationTracker(dir);
        // When build target settings exist they become a cache dependency, so changing them
        // recomputes which files are allowed; without this the cached names would go stale.
        return buildTargetSettings != null
               ? CachedValueProvider.Result.create(getAllPackagesInDirectoryInner(dir, module, trimTestSuffices),
                                                   packageModificationTracker, buildTargetSettings)
               : CachedValueProvider.Result.create(getAllPackagesInDirectoryInner(dir, null, trimTestSuffices),
                                                   packageModificationTracker);
      }, false
    );
  }

  @NotNull
  private static Set<String> getAllPackagesInDirectoryInner(@NotNull PsiDirectory dir, 
                                                            @Nullable Module contextModule, 
                                                            boolean trimTestSuffices) {
    // LinkedHashSet keeps the order of first appearance in getFiles; two files that both declare
    // package main give one entry.
    Set<String> packagesSet = new LinkedHashSet<>();
    for (PsiFile file : dir.getFiles()) {
      GoFileProperties fileProperties = GoFileProperties.of(file);
      if (fileProperties == null) continue;
      // With trimming, the name is the canonical one that the file properties compute from the
      // virtual file; otherwise it is the raw declared package name.
      String packageName = trimTestSuffices 
                           ? fileProperties.getCanonicalPackageName(file.getViewProvider().getVirtualFile()) 
                           : fileProperties.packageName;
      // Empty names are skipped, and the membership test runs before GoPsiImplUtil.allowed so that
      // check is done only for names not yet collected.
      if (StringUtil.isNotEmpty(packageName) && !packagesSet.contains(packageName) && GoPsiImplUtil.allowed(file, null, contextModule)) {
        packagesSet.add(packageName);
      }
    }
    return packagesSet;
  }

  @Contract("null, _ -> null")
  public static String findFirstImportPath(@Nullable PsiDirectory directory, boolean vendoringEnabled) {
    // The first package with a non-null import path wins and later ones are ignored; null comes
    // back when none has one.
    for (GoPackage goPackage : GoPackage.in(directory)) {
      String importPath = goPackage.getImportPath(vendoringEnabled);
      if (importPath != null) return importPath;
    }
    return null;
  }

  @Nullable
  public static VirtualFile findFileByImportPath(@NotNull String importPathWithFileName,
                                                 @NotNull Project project,
                                                 @Nullable Module module) {
    // An empty string returns null at once instead of resolving an empty path.
    if (importPathWithFileName.isEmpty()) return null;
    // For "fmt/print.go", path becomes "fmt" and fileName "print.go"; each resolved package is
    // then searched for a file with exactly that name, and the first match wins.
    String path = FileUtil.toSystemIndependentName(PathUtil.getParentPath(importPathWithFileName));
    String fileName = PathUtil.getFileName(importPathWithFileName);
    for (GoPackage goPackage : findByImportPath(path, project, module, ResolveState.initial())) {
      PsiFile file = goPackage.find(f -> fileName.equals(f.getName()));
      if (file != null) return file.getVirtualFile();
    }

    return null;
  }

  public static boolean processFilesInPackage(@NotNull String importPath,
                                              @NotNull Project project,
                                              @Nullable Module module,
                                              @NotNull ResolveState resolveState,
                                              @NotNull Processor<? super PsiFile> processor) {
    for (GoPackage goPackage : findByImportPath(importPath, project, module, resolveState)) {
      // Returns false as soon as the processor stops on any package; true means every package was
      // processed or none was found.
      if (!goPackage.processFiles(processor)) return false;
    }
    return true;
  }
  
  @NotNull
  public static Collection<GoPackage> findByImportPath(@NotNull String importPath,
                                                       @NotNull Project project, 
                                                       @Nullable Module module, 
                                                       @NotNull ResolveState resolveState) {
    // Because && binds tighter than ||, this reads as (module disposed) or (project disposed);
    // either gives an empty list without asking any resolver.
    if (module != null && module.isDisposed() || project.isDisposed()) return Collections.emptyList();
    List<GoImportResolver> resolvers = GoImportResolver.EP_NAME.getExtensionList();
    for (GoImportResolver resolver : resolvers) {
      Collection<GoPackage> packages = resolver.resolve(importPath, project, module, resolveState);
      // A non-null result, even an empty collection, ends the search; null lets the next resolver
      // try.
      if (packages != null) return packages;
    }
    return Collections.emptyList();
  }

  @Nullable
  @Contract("null -> null")
  public static GoPackage unwrapGoPackage(@Nullable PsiElement element) {
    // Only a PomTargetPsiElement whose target is a GoPackage unwraps; anything else, null
    // included, gives null.
    return element instanceof PomTargetPsiElement ? ObjectUtils.tryCast(((PomTargetPsiElement)element).getTarget(), GoPackage.class) : null;
  }

  @Contract("null -> false")
  public static boolean isGoPackage(@Nullable PsiElement element) {
    return unwrapGoPackage(element) != null;
  }

  @Nullable
  public static PsiElement getFirstNavigableDirectory(@NotNull Collection<GoPackage> packages) {
    // Follows the collection's iteration order and returns the first package that has a navigable
    // element.
    for (GoPackage goPackage : packages) {
      PsiElement navigableElement = goPackage.getNavigableElement();
      if (navigableElement != null) return navigableElement;
    }
    return null;
  }
}
