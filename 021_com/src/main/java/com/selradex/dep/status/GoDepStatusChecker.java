/*
 * Keeps, for each dep project root in the module, the set of dependencies that the Gopkg files
 * mark as ignored, and raises or clears an OUT_OF_SYNC notification for that root. A dep project
 * root is the parent directory of a Gopkg.lock found in the module content scope that GoDepUtil
 * accepts as a root. The cache is a concurrent map keyed by root, filled by
 * recollectAllDependencies or lazily by checkAllDepProjectsDependencies. A project counts as out
 * of sync when any Go file under it imports a non-ignored package that does not resolve, or that
 * resolves outside the root and is not an SDK import.
 */
package com.selradex.dep.status;

import com.selradex.GoFileType;
import com.selradex.dep.GoDepNotificationsManager;
import com.selradex.dep.GoDepUtil;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.impl.GoPackage;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveState;
import com.intellij.psi.search.FileTypeIndex;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScopesCore;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public class GoDepStatusChecker {
  private static final Logger LOG = Logger.getInstance(GoDepStatusChecker.class);

  private final Module myModule;
  private final GoDepNotificationsManager myDepNotificationsManager;
  /**
   * Root to parsed ignored dependencies; roots whose Gopkg files could not be parsed have no
   * entry, and the check skips them.
   */
  private final Map<VirtualFile, GoDepProjectDependencies> myDepProjectDependencies;

  public GoDepStatusChecker(@NotNull Module module, @NotNull GoDepNotificationsManager manager) {
    myDepProjectDependencies = new ConcurrentHashMap<>();
    myModule = module;
    myDepNotificationsManager = manager;
  }

  /**
   * Re-parses every root, but a failed parse (null) leaves that root's existing entry unchanged
   * rather than removing it.
   */
  public void recollectAllDependencies(@NotNull ProgressIndicator indicator) {
    processAllDepProjects(indicator, depProjectRoot -> {
      ContainerUtil.putIfNotNull(depProjectRoot, recollectDependencies(depProjectRoot, indicator), myDepProjectDependencies);
      return true;
    });
  }

  public void checkAllDepProjectsDependencies(@NotNull ProgressIndicator indicator) {
    Set<VirtualFile> currentDepProjects = new HashSet<>();
    processAllDepProjects(indicator, depProjectRoot -> {
      currentDepProjects.add(depProjectRoot);
      // Only parses roots not yet cached; computeIfAbsent stores nothing when the parse returns
      // null, so a broken project is retried on the next call.
      myDepProjectDependencies.computeIfAbsent(depProjectRoot, key -> recollectDependencies(key, indicator));
      return true;
    });

    // Removing from the key set removes the map entries, dropping cached data for roots whose
    // Gopkg.lock is gone; notifications for those roots are dropped too.
    myDepProjectDependencies.keySet().retainAll(currentDepProjects);
    myDepNotificationsManager.retainAllNotifications(currentDepProjects);

    // Runs after pruning, so only roots seen in this pass are checked.
    currentDepProjects.forEach(p -> checkDepProjectDependencies(p, indicator));
  }

  public void checkDepProjectDependencies(@Nullable VirtualFile depProjectRoot, @NotNull ProgressIndicator indicator) {
    GoDepProjectDependencies imports = depProjectRoot != null ? myDepProjectDependencies.get(depProjectRoot) : null;
    if (imports == null) return; // broken project

    if (hasPotentialDependencies(depProjectRoot, imports, indicator)) {
      myDepNotificationsManager.showNotification(depProjectRoot, GoDepNotificationsManager.DepNotificationType.OUT_OF_SYNC);
    }
    else {
      myDepNotificationsManager.removeNotification(depProjectRoot, GoDepNotificationsManager.DepNotificationType.OUT_OF_SYNC);
    }
  }

  @Nullable
  private static GoDepProjectDependencies recollectDependencies(@NotNull VirtualFile depProjectRoot, @NotNull ProgressIndicator indicator) {
    Set<String> ignored = GoDepGopkgFilesParser.extractIgnoredDependencies(depProjectRoot, indicator);
    // Null means the Gopkg files could not be read, which callers treat as a broken project.
    return ignored != null ? new GoDepProjectDependencies(ignored) : null;
  }

  private boolean hasPotentialDependencies(@NotNull VirtualFile depProjectRoot,
                                           @NotNull GoDepProjectDependencies dependencies,
                                           @NotNull ProgressIndicator indicator) {
    // Wraps the scan in GoUtil.logExecTime with a threshold of 700, naming the root in the
    // message.
    return GoUtil.logExecTime(
      () -> doHasPotentialDependencies(depProjectRoot, dependencies, indicator), 700,
      ms -> "GoDepStatusChecker#hasPotentialDependencies took " + ms + " for " + depProjectRoot.getPath()
    );
  }

  private boolean doHasPotentialDependencies(@NotNull VirtualFile depProjectRoot,
                                             @NotNull GoDepProjectDependencies dependencies,
                                             @NotNull ProgressIndicator indicator) {
    Project project = myModule.getProject();
    PsiManager psiManager = PsiManager.getInstance(project);
    GlobalSearchScope depProjectScope = GlobalSearchScopesCore.directoryScope(project, depProjectRoot, true);
    // Restricts the scan to Go files both under the root (recursively) and in this module's
    // content, so files outside the module are skipped.
    GlobalSearchScope depProjectContentScope = myModule.getModuleContentScope().intersectWith(depProjectScope);

    VirtualFile sdkHome = GoSdkService.getInstance(myModule.getProject()).getSdk(myModule).getSrcDir();
    // With no SDK source directory, SDK imports cannot be told apart, so the project is reported
    // as in sync and the notification is removed.
    if (sdkHome == null) return false;

    for (VirtualFile virtualFile : FileTypeIndex.getFiles(GoFileType.INSTANCE, depProjectContentScope)) {
      indicator.checkCanceled();
      GoFile file = ObjectUtils.tryCast(psiManager.findFile(virtualFile), GoFile.class);
      List<GoImportSpec> fileImports = file != null ? file.getImports() : Collections.emptyList();
      for (GoImportSpec importSpec : fileImports) {
        // Ignored paths are filtered before resolving, so they never trigger a notification; the
        // scan stops at the first hit.
        if (!dependencies.isIgnored(importSpec.getPath()) && isPotentialDependency(importSpec, depProjectRoot, sdkHome)) {
          log("potential dependency, project: " + depProjectRoot.getPath() + ", file: " + virtualFile.getPath());
          return true;
        }
      }
    }
    return false;
  }

  private static boolean isPotentialDependency(@NotNull GoImportSpec importSpec,
                                               @NotNull VirtualFile depProjectRoot,
                                               @NotNull VirtualFile sdkHome) {
    Collection<GoPackage> resolve = importSpec.resolve(ResolveState.initial());
    // An import that resolves to no package is always treated as a missing dependency.
    if (resolve.isEmpty()) {
      log("potential dependency, import: " + importSpec.getPath() + ", reason: unresolved");
      return true;
    }
    for (GoPackage aPackage : resolve) {
      for (VirtualFile directory : aPackage.getDirectories()) {
        // Non-strict isAncestor counts the root directory itself as inside; e.g. a package
        // resolved to a vendor directory under the root is inside, while one resolved to a
        // directory elsewhere that is not an SDK import counts as a dependency.
        if (!VfsUtilCore.isAncestor(depProjectRoot, directory, false) && !GoSdkUtil.isSdkImport(importSpec, sdkHome)) {
          log("potential dependency, import: " + importSpec.getPath() +
              ", reason: resolved outside the project, resolve path: " + directory.getPath());
          return true;
        }
      }
    }
    return false;
  }

  private void processAllDepProjects(@NotNull ProgressIndicator indicator, @NotNull Processor<VirtualFile> processor) {
    GlobalSearchScope scope = myModule.getModuleContentScope();
    Collection<VirtualFile> lockFiles = FilenameIndex.getVirtualFilesByName(myModule.getProject(), "Gopkg.lock", scope);
    for (VirtualFile lockFile : lockFiles) {
      indicator.checkCanceled();
      VirtualFile parent = lockFile.getParent();
      // A processor returning false stops the walk; both callers return true, so every root is
      // visited.
      if (GoDepUtil.isDepProjectRoot(myModule, parent) && !processor.process(parent)) {
        return;
      }
    }
  }

  @TestOnly
  public Map<VirtualFile, GoDepProjectDependencies> getDepProjectDependencies() {
    // Returns the live cache, not a snapshot.
    return myDepProjectDependencies;
  }

  private static void log(@NotNull String message) {
    // Messages go out only at trace level.
    if (LOG.isTraceEnabled()) LOG.trace(message);
  }
}
