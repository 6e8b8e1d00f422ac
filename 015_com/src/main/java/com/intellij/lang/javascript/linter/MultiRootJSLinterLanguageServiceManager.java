/*
 * Hands out cached linter services to callers and tears them down once the files behind them
 * change. `useService` resolves the linter package for a file inside a read action, then picks a
 * working directory. It finds or creates the service for that pair and marks it in use while the
 * callback runs. Listeners for package.json changes and for VFS deletions and renames only flag
 * matching services as deleted. Flagged services that are not in use are disposed on the next
 * acquisition, followed by a daemon restart, or all at once by `terminateServices`.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.javascript.nodejs.PackageJsonData;
import com.intellij.javascript.nodejs.library.NodeModulesDirectoryManager;
import com.intellij.javascript.nodejs.library.NodeModulesPackageJsonListener;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.javascript.nodejs.util.NodePackageRef;
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil;
import com.intellij.lang.javascript.service.JSLanguageServiceBase;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;
import com.intellij.util.ObjectUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps one linter service per resolved linter package and working directory.
 * The working directory is chosen from the nearest package.json declaring the linter package,
 * the parent of a local node_modules directory, or the file's content root.
 *
 * @param <TService> type of the linter language service
 */
public abstract class MultiRootJSLinterLanguageServiceManager<TService extends JSLanguageServiceBase> implements Disposable {
  protected static final Logger LOG = Logger.getInstance(MultiRootJSLinterLanguageServiceManager.class);

  protected final Project myProject;
  @NotNull
  private final DaemonCodeAnalyzer myDaemonCodeAnalyzer;
  /**
   * Services currently inside a `useService` callback. It is a concurrent set with no custom
   * `equals` on `ServiceInfo`, so membership is by identity, and it keeps
   * `terminateUnusedServices` from disposing a service mid-call.
   */
  private final Set<ServiceInfo> myActiveServices;
  /**
   * Not final because `terminateServices` replaces the whole map instead of clearing it.
   */
  private ConcurrentHashMap<Location, ServiceInfo<TService>> myServices;
  private final String myPackageName;

  public MultiRootJSLinterLanguageServiceManager(@NotNull Project project, @NotNull String packageName) {
    myActiveServices = Collections.newSetFromMap(new ConcurrentHashMap<>());
    myServices = new ConcurrentHashMap<>();
    myProject = project;
    myDaemonCodeAnalyzer = DaemonCodeAnalyzer.getInstance(project);
    myPackageName = packageName;

    // Both listeners are registered with this manager as parent disposable, so they are dropped on
    // `dispose`; nothing is registered if the project is already disposed.
    ReadAction.run(() -> {
      if (myProject.isDisposed()) {
        return;
      }

      NodeModulesDirectoryManager.getInstance(project).addNodeModulesPackageJsonListener((name, file, type) -> {
        if (StringUtil.equals(name, myPackageName)) {
          handlePackageJsonChanged(file, type);
        }
      }, this);

      project.getMessageBus().connect(this).subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener() {
        @Override
        public void after(@NotNull List<? extends VFileEvent> events) {
          // only deletions and renames are handled, VFileCreateEvent is not
          for (VFileEvent event : events) {
            if (event instanceof VFileDeleteEvent || isRenameFileEvent(event)) {
              handleContainingDirectoryChanged(event);
            }
          }
        }
      });
    });
  }

  /**
   * Uses a non-strict ancestor check, so deleting or renaming the package directory itself or any
   * directory above it matches. For example, deleting `/p/node_modules` flags the service whose
   * package path is `/p/node_modules/eslint`.
   */
  private void handleContainingDirectoryChanged(@NotNull VFileEvent event) {
    String changed = event.getPath();

    for (Map.Entry<Location, ServiceInfo<TService>> entry : myServices.entrySet()) {
      final Location location = entry.getKey();
      String packagePath = location.nodePackage.getSystemIndependentPath();
      if (FileUtil.isAncestor(changed, packagePath, false)) {
        markAsDeleted(packagePath, entry.getValue(), String.format("VFS event %s", event));
      }
    }
  }

  /**
   * Matches only when the changed package.json sits directly in the cached package's directory. A
   * package.json without a parent yields a null path, which matches no cached entry.
   */
  private void handlePackageJsonChanged(@NotNull VirtualFile packageJson, @NotNull NodeModulesPackageJsonListener.ChangeType changeType) {
    VirtualFile packageDir = packageJson.getParent();
    String changedPackagePath = packageDir != null ? packageDir.getPath() : null;
    for (Map.Entry<Location, ServiceInfo<TService>> entry : myServices.entrySet()) {
      final Location location = entry.getKey();
      String packagePath = location.nodePackage.getSystemIndependentPath();

      if (StringUtil.equals(changedPackagePath, packagePath)) {
        markAsDeleted(packagePath, entry.getValue(), String.format("package.json was %s", changeType));
      }
    }
  }

  @SuppressWarnings("Duplicates")
  public <TResult, TThrowable extends Throwable> TResult useService(@NotNull VirtualFile virtualFile,
                                                                    @NotNull NodePackageRef storedPackage,
                                                                    @NotNull Callback<? super TService, TResult, TThrowable> callback) throws TThrowable {
    // The service joins the active set before the callback starts, so a concurrent acquisition
    // cannot dispose it while the callback still uses it.
    final ServiceInfo<TService> serviceInfo = ReadAction.compute(() -> acquireService(virtualFile, storedPackage));
    if (serviceInfo != null) {
      myActiveServices.add(serviceInfo);
    }
    try {
      // The callback receives null when no linter package resolves for the file.
      TService service = serviceInfo != null ? serviceInfo.myService : null;
      return callback.fun(service);
    }
    finally {
      if (serviceInfo != null) {
        myActiveServices.remove(serviceInfo);
      }
    }
  }

  @SuppressWarnings("Duplicates")
  @Nullable
  private ServiceInfo<TService> acquireService(@NotNull VirtualFile virtualFile,
                                               final @NotNull NodePackageRef storedPackage) {
    final NodePackage resolvedPackage = AutodetectLinterPackage.resolve(
      storedPackage, myProject, virtualFile, myPackageName, packageJson -> hasLinterSpecificConfiguration(packageJson)
    );

    if (resolvedPackage == null) {
      return null;
    }
    final VirtualFile workingDirectory = getWorkingDirectory(resolvedPackage, myProject, virtualFile);
    // Cleanup runs before the lookup. A flagged, idle entry for this same location is therefore
    // removed and a fresh service created. A flagged entry that is still active survives, is
    // returned by `computeIfAbsent`, and gets its flag cleared below.
    terminateUnusedServices();
    final ServiceInfo<TService> serviceInfo = myServices.computeIfAbsent(new Location(resolvedPackage, workingDirectory), location -> {
      LOG.debug(String.format("Creating new service for path %s", location.nodePackage.getSystemDependentPath()));
      return new ServiceInfo<>(createServiceInstance(resolvedPackage, location.workingDirectory));
    });
    // Reusing an entry revives it, so a later cleanup pass will not dispose it unless another
    // event flags it again.
    serviceInfo.deleted = false;
    return serviceInfo;
  }

  /**
   * Passed to package autodetection as a predicate on package.json files; this default accepts
   * none, and subclasses may override it.
   */
  protected boolean hasLinterSpecificConfiguration(@NotNull VirtualFile packageJson) {
    return false;
  }

  @NotNull
  protected abstract TService createServiceInstance(@NotNull NodePackage resolvedPackage, @NotNull VirtualFile workingDirectory);

  /**
   * The removal re-checks its result because another thread may have removed the same key first;
   * only the thread that actually removed an entry disposes its service.
   */
  @SuppressWarnings("Duplicates")
  private void terminateUnusedServices() {
    boolean changed = false;
    for (Map.Entry<Location, ServiceInfo<TService>> entry : myServices.entrySet()) {
      ServiceInfo value = entry.getValue();
      if (!myActiveServices.contains(value) && value.deleted) {
        Location path = entry.getKey();
        value = myServices.remove(path);
        if (value != null) {
          LOG.debug(String.format("Terminating service with path %s because %s", path, "deleted"));
          Disposer.dispose(value.myService);
          changed = true;
        }
      }
    }

    // Restarting the daemon makes open files get analysed again with freshly created services.
    if (changed) {
      myDaemonCodeAnalyzer.restart();
    }
  }

  /**
   * Swaps in an empty map first, so later acquisitions create new services while the old ones are
   * being disposed.
   */
  public void terminateServices() {
    Collection<ServiceInfo<TService>> oldServices = myServices.values();

    myServices = new ConcurrentHashMap<>();

    for (ServiceInfo value : oldServices) {
      Disposer.dispose(value.myService);
    }
  }

  @Override
  public void dispose() {
    terminateServices();
  }

  /**
   * Only sets the flag; disposal is deferred to the next `terminateUnusedServices` pass.
   */
  private static void markAsDeleted(String path, ServiceInfo info, String reason) {
    LOG.debug(String.format("Marking service with path %s as deleted because %s", path, reason));
    info.deleted = true;
  }

  /**
   * The checks below give this order: nearest directory whose package.json declares the linter,
   * then the parent of a local node_modules, then the nearest package.json directory, the content
   * root, and finally the file's parent. For example, with the package at
   * `/r/node_modules/eslint`, the file at `/r/app/a.js` and `/r/app/package.json` declaring it,
   * the result is `/r/app`.
   */
  @SuppressWarnings("Duplicates")
  @NotNull
  protected VirtualFile getWorkingDirectory(final @NotNull NodePackage resolvedPackage,
                                          @NotNull Project project,
                                          @NotNull VirtualFile file) {
    VirtualFile stubPackageJson = getLocalNodeModulesParent(resolvedPackage, project);
    VirtualFile inProjectPackageJson = getPackageJsonWithDependencyParentDir(file, project);

    if (stubPackageJson != null && inProjectPackageJson != null && VfsUtilCore.isAncestor(stubPackageJson, inProjectPackageJson, false)) {
      return inProjectPackageJson;
    }

    if (inProjectPackageJson != null) {
      return inProjectPackageJson;
    }

    if (stubPackageJson != null) {
      return stubPackageJson;
    }

    ProjectFileIndex projectFileIndex = ProjectFileIndex.getInstance(project);
    VirtualFile packageJson = PackageJsonUtil.findUpPackageJson(file);
    // `coalesce` returns the first non-null argument; `file.getParent()` is the last fallback.
    return ObjectUtils.coalesce(packageJson != null ? packageJson.getParent() : null,
                                projectFileIndex.getContentRootForFile(file, false),
                                file.getParent());
  }

  @Nullable
  private static VirtualFile getLocalNodeModulesParent(@NotNull NodePackage resolvedPackage, @NotNull Project project) {
    // Returns a value only when the package folder sits directly inside a folder named
    // `node_modules` that lies under a content root. A scoped package such as
    // `node_modules/@s/pkg` has `@s` as its parent, so it yields null.
    final VirtualFile packageVFile = LocalFileSystem.getInstance().findFileByPath(resolvedPackage.getSystemDependentPath());
    final ProjectFileIndex projectFileIndex = ProjectFileIndex.getInstance(project);
    final VirtualFile packageParent = packageVFile != null ? packageVFile.getParent() : null;

    if (packageParent != null
        && StringUtil.equals(packageParent.getNameSequence(), "node_modules")
        && projectFileIndex.getContentRootForFile(packageParent, false) != null) {
      return packageParent.getParent();
    }
    return null;
  }

  @Nullable
  private VirtualFile getPackageJsonWithDependencyParentDir(@NotNull VirtualFile file, @NotNull Project project) {
    final Ref<VirtualFile> result = new Ref<>();

    PackageJsonUtil.processUpPackageJsonFiles(project, file, packageJsonFile -> {
      PackageJsonData packageJsonData = PackageJsonData.getOrCreate(packageJsonFile);

      // Processing stops at the first matching package.json, so the nearest one that declares
      // the package wins.
      if (packageJsonData.isDependencyOfAnyType(myPackageName)) {
        result.set(packageJsonFile.getParent());
        return false;
      }
      return true;
    });

    return result.get();
  }

  /**
   * A rename arrives as a change of the "name" property; events where the old and new names are
   * equal are ignored.
   */
  private static boolean isRenameFileEvent(@NotNull VFileEvent event) {
    return event instanceof VFilePropertyChangeEvent &&
           "name".equals(((VFilePropertyChangeEvent) event).getPropertyName()) &&
           !Objects.equals(((VFilePropertyChangeEvent) event).getOldValue(), ((VFilePropertyChangeEvent) event).getNewValue());
  }

  @FunctionalInterface
  public interface Callback<TService, TResult, TThrowable extends Throwable> {
    TResult fun(@Nullable TService service) throws TThrowable;
  }

  /**
   * The `deleted` flag is written by listener threads and read during acquisition; it is a plain
   * field, not volatile.
   */
  private static final class ServiceInfo<T extends Disposable> {
    @NotNull
    private final T myService;
    private boolean deleted;

    private ServiceInfo(@NotNull T service) {
      myService = service;
    }
  }

  /**
   * Map key: the same package used from two working directories gets two separate services.
   */
  private static final class Location {
    @NotNull
    private final NodePackage nodePackage;

    @NotNull
    private final VirtualFile workingDirectory;

    private Location(@NotNull NodePackage resolvedPackage, @NotNull VirtualFile workingDirectory) {
      nodePackage = resolvedPackage;
      this.workingDirectory = workingDirectory;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      Location location = (Location)o;

      if (!nodePackage.equals(location.nodePackage)) return false;
      if (!workingDirectory.equals(location.workingDirectory)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = nodePackage.hashCode();
      result = 31 * result + workingDirectory.hashCode();
      return result;
    }
  }

}
