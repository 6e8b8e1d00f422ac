/*
 * Resolves Go import paths to packages, and single import-path segments to directories. Path
 * lookups are memoized in a concurrent map owned by the file, module or project and dropped when
 * SDK, library or VFS structure dependencies change. Each cache miss runs innerResolve, which
 * searches the import path contexts. If that finds nothing and the path holds a version element,
 * it searches again under directories whose go.mod names the versioned module. Segment resolution
 * handles a leading '.' or '..' and version segments with no matching directory. The class also
 * offers 'go get' quick fixes and notification actions for unresolved imports.
 */
package com.selradex.psi.impl.imports;

import com.selradex.codeInsight.imports.GoGetPackageFix;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoUtil;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ConcurrentFactoryMap;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DefaultGoImportResolver implements GoImportResolver {
  @Override
  public @Nullable Collection<GoPackage> resolve(final @NotNull String importPath,
                                                 final @NotNull Project project,
                                                 final @Nullable Module module,
                                                 @Nullable ResolveState resolveState) {
    // The current element wins over the context element. Its containing file becomes both the
    // cache owner and the context passed to innerResolve.
    PsiElement context = ObjectUtils.chooseNotNull(GoPsiImplUtil.getCurrentElement(resolveState), GoPsiImplUtil.getContextElement(resolveState));
    final PsiFile file = context == null ? null : context.getContainingFile();
    //noinspection unchecked
    UserDataHolder cacheHolder = ObjectUtils.notNull(file, ObjectUtils.notNull(module, project));
    ConcurrentMap<String, Collection<GoPackage>> cachedMap = CachedValuesManager.getManager(project).getCachedValue(
      cacheHolder,
      () -> {
        // A null provider result makes resolve return null instead of working with a disposed
        // module or project.
        if (module != null && module.isDisposed() || project.isDisposed()) return null;
        // Each import path is resolved on its first get and then memoized. Values are held weakly,
        // so an entry that has been collected is recomputed on the next request.
        ConcurrentMap<String, Collection<GoPackage>> map = ConcurrentFactoryMap.create(
          key -> innerResolve(key, project, module, file), ContainerUtil::createConcurrentWeakValueMap);
        ModificationTracker moduleTracker = VirtualFileManager.VFS_STRUCTURE_MODIFICATIONS;
        // Besides the SDK and library dependencies, the VFS structure counter drops the map
        // whenever files or directories are added, removed or moved.
        return CachedValueProvider.Result.create(map, GoSdkUtil.getSdkAndLibrariesCacheDependencies(project, module, moduleTracker));
      });
    return cachedMap != null ? cachedMap.get(importPath) : null;
  }

  private static @NotNull Collection<GoPackage> innerResolve(final @NotNull String importPath,
                                                             final @NotNull Project project,
                                                             final @Nullable Module module,
                                                             @Nullable PsiElement context) {
    PsiManager psiManager = PsiManager.getInstance(project);
    // Canonicalizing folds '.' and '..' segments and separators so the relative lookups below
    // match real paths. Context lookup still receives the raw path.
    String canonicalImportPath = FileUtil.toCanonicalPath(importPath);
    List<VirtualFile> importPathContexts = GoImportReferenceSet.getImportPathContexts(importPath, project, module, context).toList();
    List<GoPackage> packages = findPackagesInContexts(canonicalImportPath, importPathContexts, psiManager, module);
    // A direct match always wins; the versioned search runs only as a fallback.
    if (!packages.isEmpty()) return packages;
    TextRange versionElementRange = GoImportPathUtil.findVersionElement(canonicalImportPath);
    // An empty range means the path has no version element, so nothing further is tried.
    if (versionElementRange.isEmpty()) {
      return Collections.emptyList();
    }
    else {
      return findVersionedPackage(canonicalImportPath, versionElementRange, importPathContexts, psiManager, module);
    }
  }

  private static @NotNull Collection<GoPackage> findVersionedPackage(@NotNull String canonicalImportPath,
                                                                     @NotNull TextRange versionElementRange,
                                                                     @NotNull List<VirtualFile> importPathContexts,
                                                                     @NotNull PsiManager psiManager,
                                                                     @Nullable Module module) {
    // If the range covered v2 in a/b/v2/c, the root path would be a/b/, the path with version
    // a/b/v2, and the sub-package path /c.
    String rootPackageImportPath = canonicalImportPath.substring(0, versionElementRange.getStartOffset());
    String rootPackageImportPathWithVersion = canonicalImportPath.substring(0, versionElementRange.getEndOffset());
    String subPackageImportPath = canonicalImportPath.substring(versionElementRange.getEndOffset());

    // The version segment need not exist as a directory. The root directory only has to hold a
    // go.mod declaring the module path with the version.
    StreamEx<VirtualFile> versionedPackageDirectories = findByRelativePath(rootPackageImportPath, importPathContexts)
      .filter(directory -> isVersionedPackage(rootPackageImportPathWithVersion, directory));

    return findPackagesInContexts(subPackageImportPath, versionedPackageDirectories.toList(), psiManager, module);
  }

  private static boolean isVersionedPackage(@NotNull String importPathWithVersion, @NotNull VirtualFile packageDirectory) {
    VirtualFile goModFile = packageDirectory.findChild("go.mod");
    // The module name must equal the versioned path exactly. A directory without a go.mod never
    // qualifies.
    return goModFile != null && importPathWithVersion.equals(GoUtil.getModuleName(goModFile));
  }

  public static List<GoPackage> findPackagesInContexts(@NotNull String importPath,
                                                       @NotNull List<VirtualFile> importPathContexts,
                                                       @NotNull PsiManager psiManager,
                                                       @Nullable Module module) {
    // Contexts are tried in order, and limit(1) keeps only the first importable directory, so
    // earlier contexts shadow later ones. All packages in that one directory are returned.
    return findByRelativePath(importPath, importPathContexts)
      .filter(virtualFile -> GoImportReferenceSet.isImportableDirectory(virtualFile, module))
      .map(psiManager::findDirectory).nonNull().limit(1)
      .flatCollection(directory -> GoPackage.in(directory, module))
      .toList();
  }

  private static @NotNull StreamEx<VirtualFile> findByRelativePath(@NotNull String path, @NotNull List<VirtualFile> roots) {
    // Roots under which the relative path does not exist are dropped.
    return StreamEx.of(roots).map(context -> context.findFileByRelativePath(path)).nonNull();
  }

  @Override
  public ResolveResult[] resolve(@NotNull GoImportReference reference) {
    String partText = reference.getCanonicalText();

    if (reference.isFirst()) {
      // The original file is used because completion runs on a copy whose directory can differ.
      PsiDirectory directory = CompletionUtil.getOriginalOrSelf(reference.getElement()).getContainingFile().getParent();
      if (".".equals(partText)) {
        return directory != null ? new PsiElementResolveResult[]{new PsiElementResolveResult(directory)} : ResolveResult.EMPTY_ARRAY;
      }
      else if ("..".equals(partText)) {
        PsiDirectory grandParent = directory != null ? directory.getParentDirectory() : null;
        return grandParent != null ? new PsiElementResolveResult[]{new PsiElementResolveResult(grandParent)} : ResolveResult.EMPTY_ARRAY;
      }
    }
    else if (GoImportPathUtil.isVersionElement(partText)) {
      FileReferenceSet referenceSet = reference.getFileReferenceSet();

      // The import path with its version runs from the start of the first segment to the end of
      // this one.
      int startOffset = referenceSet.getReference(0).getRangeInElement().getStartOffset();
      int endOffset = reference.getRangeInElement().getEndOffset();
      String importPathWithVersion = referenceSet.getElement().getText().substring(startOffset, endOffset);
      PsiFileSystemItem context = referenceSet.getReference(reference.getIndex() - 1).resolve();
      VirtualFile contextDirectory = context != null ? context.getVirtualFile() : null;
      // The version segment resolves to the previous segment's directory only when no real child
      // has that name and that directory's go.mod declares the versioned path.
      if (contextDirectory != null && contextDirectory.findChild(partText) == null && isVersionedPackage(importPathWithVersion, contextDirectory)) {
        return new PsiElementResolveResult[]{new PsiElementResolveResult(context)};
      }
    }
    // Every other segment, including a first segment other than '.' or '..', yields null rather
    // than an empty array.
    return null;
  }

  @Override
  public @NotNull ThreeState supportsCanonicalImportPath(@NotNull Project project, @Nullable Module module) {
    // Canonical import path support is taken from the SDK configured for the module.
    return ThreeState.fromBoolean(GoSdkService.getInstance(project).getSdk(module).supportsCanonicalPaths());
  }

  @Override
  public @NotNull ThreeState supportsRelativeImportPaths(@NotNull Project project, @Nullable Module module) {
    return ThreeState.YES;
  }

  @Override
  public @Nullable List<LocalQuickFix> getUnresolvedQuickFixes(@NotNull GoImportReference reference) {
    // The fix receives the whole import path string, not just the unresolved segment.
    return Collections.singletonList(new GoGetPackageFix(reference.getFileReferenceSet().getPathString()));
  }

  @Override
  public @Nullable List<NotificationAction> getInstallPackageActions(@NotNull String importPath,
                                                                     final @NotNull Project project,
                                                                     final @NotNull Notification notification) {
    return Collections.singletonList(NotificationAction.createSimple(
      GoBundle.message("go.notification.add.to.gopath.action.text"), () -> {
        // The notification is expired before go get starts, so the action is not offered again.
        notification.expire();
        GoGetPackageFix.goGetPackage(project, null, importPath);
      }
    ));
  }
}
