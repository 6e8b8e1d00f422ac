/*
 * Tracks Yarn Plug'n'Play `.pnp.js` files inside the project's content roots, maps each one to a
 * YarnPnpFile model, and persists the tracked set as component state. An async VFS listener adds,
 * drops or refreshes entries as files change, and loading state or a Node.js interpreter change
 * also triggers refreshes. Refreshes run on a small bounded pool, and the JS library manager is
 * asked to commit changes when any library roots changed. Lookups walk up from a file to the
 * nearest directory holding a tracked `.pnp.js`, then consult that file's workspace list for a
 * package.json's dependencies. Immutable snapshots of the files and their parent directories are
 * cached and invalidated through a modification counter whenever the map changes.
 */
package com.intellij.javascript.nodejs.library.yarn;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterChangeListener;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterManager;
import com.intellij.lang.javascript.library.JSLibraryManager;
import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.AsyncFileListener;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCopyEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.concurrency.BoundedTaskExecutor;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

@State(name = "YarnPnpManager", storages = @Storage("$CACHE_FILE$"))
public final class YarnPnpManager implements PersistentStateComponent<YarnPnpManagerState>, Disposable {
  private static final Logger LOG = Logger.getInstance(YarnPnpManager.class);
  private static final String PNP_JS = ".pnp.js";
  /**
   * Bounded to two concurrent tasks, so refreshes never block the caller's thread but two
   * refreshes of different files may run at the same time.
   */
  private static final ExecutorService ourExecutorService =
    AppExecutorUtil.createBoundedApplicationPoolExecutor(YarnPnpManager.class.getSimpleName() + " Pool", 2);

  private final Project myProject;
  /**
   * Keyed by the `.pnp.js` VirtualFile; concurrent because the VFS listener, loadState and pool
   * threads all add and remove entries.
   */
  private final ConcurrentMap<VirtualFile, YarnPnpFile> myFileMap = new ConcurrentHashMap<>();
  /**
   * Null means stale: the next getPnpFiles call rebuilds it from myFileMap.
   */
  private volatile List<YarnPnpFile> myPnpFilesSnapshot;
  private volatile Set<VirtualFile> myPnpRootsSnapshot;
  /**
   * Bumped on every map change so a snapshot built while the map was changing can detect this and
   * be discarded.
   */
  private final AtomicInteger mySnapshotModCount = new AtomicInteger();

  /**
   * Filled on first successful lookup; stays null while the project is disposed, so a later call
   * retries.
   */
  private JSLibraryManager myLibraryManager;
  /**
   * Guards that the interpreter change listener is registered at most once per manager.
   */
  private final AtomicBoolean myInterpreterChangeListenerAdded = new AtomicBoolean(false);

  public YarnPnpManager(@NotNull Project project) {
    myProject = project;
    // Registered with this manager as parent disposable, so the listener is removed when the
    // manager is disposed.
    VirtualFileManager.getInstance().addAsyncFileListener(new YarnPnpFileListener(), this);
  }

  @Override
  public void dispose() {
  }

  public static @NotNull YarnPnpManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, YarnPnpManager.class);
  }

  @Override
  public @NotNull YarnPnpManagerState getState() {
    return YarnPnpManagerState.convertFileListToState(myFileMap.values());
  }

  @Override
  public void loadState(@NotNull YarnPnpManagerState state) {
    // Rebuilds the map from persisted state, keyed by each model's `.pnp.js` file.
    Map<VirtualFile, YarnPnpFile> map = ContainerUtil.map2Map(state.convertStateToFileList(myProject),
                                                              file -> Pair.pair(file.getPnpFile(), file));
    myFileMap.clear();
    myFileMap.putAll(map);

    resetSnapshot();

    // Accepted status is rechecked because persisted files may have been deleted, moved under
    // node_modules or out of a content root since they were saved.
    refreshLibrariesAsync(myFileMap.values(), true);
  }

  /**
   * On a pool thread, refreshes each file or, when checkAccepted is set and the file no longer
   * qualifies, drops it; one library reload follows if any file reported a change.
   */
  private void refreshLibrariesAsync(@NotNull Collection<? extends YarnPnpFile> files, boolean checkAccepted) {
    if (files.isEmpty()) {
      return;
    }
    ourExecutorService.execute(() -> {
      boolean changesAdded = false;
      for (YarnPnpFile file : files) {
        // acceptPnpJsFile queries ProjectFileIndex, so it must run inside a read action off the
        // EDT.
        if (!checkAccepted || ReadAction.compute(() -> acceptPnpJsFile(file.getPnpFile()))) {
          changesAdded |= file.refresh();
        }
        else {
          // Passes false so removal does not schedule its own reload; changesAdded triggers a
          // single reload after the loop.
          handleFileDeleted(file.getPnpFile(), false);
          changesAdded = true;
        }
      }
      LOG.info(changesAdded ? "Libraries roots changed, reloading" : "No libraries roots changed");
      if (changesAdded) {
        reloadLibrariesLater();
      }
      // The interpreter listener is registered lazily, only after the first refresh, since it
      // refreshes files already in the map.
      scheduleUpdateOnNodeInterpreterChange();
    });
  }

  @TestOnly
  public void awaitModelSynced() throws ExecutionException, InterruptedException, TimeoutException {
    ((BoundedTaskExecutor)ourExecutorService).waitAllTasksExecuted(20, TimeUnit.MINUTES);
  }

  private void scheduleUpdateOnNodeInterpreterChange() {
    ReadAction.run(() -> {
      // If the project is disposed the flag stays false, so no listener is added and a later
      // refresh may try again.
      if (!myProject.isDisposed() && myInterpreterChangeListenerAdded.compareAndSet(false, true)) {
        NodeJsInterpreterManager interpreterManager = NodeJsInterpreterManager.getInstance(myProject);
        interpreterManager.addChangeListener(new NodeJsInterpreterChangeListener() {
          @Override
          public void interpreterChanged(@Nullable NodeJsInterpreter newInterpreter) {
            // Skips the accept check: an interpreter change only requires re-resolving the files
            // already tracked.
            refreshLibrariesAsync(myFileMap.values(), false);
          }
        });
      }
    });
  }

  /**
   * Starts tracking a `.pnp.js` and refreshes it in the background; a file already tracked or not
   * accepted is ignored.
   */
  public void addPnpJsFile(@NotNull VirtualFile pnpJsFile) {
    // Cheap early exit that avoids building a YarnPnpFile for a file already tracked.
    if (myFileMap.get(pnpJsFile) != null) {
      return;
    }
    if (!acceptPnpJsFile(pnpJsFile)) {
      return;
    }
    YarnPnpFile file = new YarnPnpFile(pnpJsFile, myProject);
    // putIfAbsent settles races between concurrent adds: only the winner resets snapshots and
    // refreshes.
    if (myFileMap.putIfAbsent(pnpJsFile, file) == null) {
      resetSnapshot();
      refreshLibrariesAsync(Collections.singletonList(file), false);
    }
  }

  /**
   * Accepts only a valid non-directory file named exactly `.pnp.js` that lies under a content
   * root, with no node_modules directory between it and that root, and is not part of a library.
   */
  private boolean acceptPnpJsFile(@NotNull VirtualFile pnpJsFile) {
    if (!pnpJsFile.isValid() || !isPnpJsFile(pnpJsFile)) {
      return false;
    }
    ProjectFileIndex fileIndex = ProjectFileIndex.getInstance(myProject);
    final VirtualFile contentRootForFile = fileIndex.getContentRootForFile(pnpJsFile, false);
    if (contentRootForFile != null &&
        !JSLibraryUtil.hasDirectoryInPath(pnpJsFile, "node_modules", contentRootForFile) &&
        !fileIndex.isInLibrary(pnpJsFile)) {
      return true;
    }
    return false;
  }

  private void resetSnapshot() {
    // Counter goes up before the fields are nulled, so a snapshot build that read the old count
    // sees the mismatch and drops its result.
    mySnapshotModCount.incrementAndGet();
    myPnpFilesSnapshot = null;
    myPnpRootsSnapshot = null;
  }

  public @NotNull List<YarnPnpFile> getPnpFiles() {
    List<YarnPnpFile> files = myPnpFilesSnapshot;
    if (files == null) {
      int modCount = mySnapshotModCount.get();
      files = ImmutableList.copyOf(myFileMap.values());
      myPnpFilesSnapshot = files;
      // Example: count read as 3, copy taken, then a concurrent add bumps it to 4; the field is
      // nulled again so the stale copy is only returned to this caller.
      if (mySnapshotModCount.get() != modCount) {
        myPnpFilesSnapshot = null;
      }
    }
    return files;
  }

  public boolean isUnderPnp(@NotNull VirtualFile fileOrDirectory) {
    return findAncestorRoot(fileOrDirectory) != null;
  }

  private @NotNull Set<VirtualFile> getPnpRoots() {
    Set<VirtualFile> roots = myPnpRootsSnapshot;
    if (roots == null) {
      int modCount = mySnapshotModCount.get();
      // Roots are the directories containing tracked `.pnp.js` files; files without a parent are
      // skipped.
      roots = ImmutableSet.copyOf(ContainerUtil.mapNotNull(myFileMap.keySet(), pnpJs -> pnpJs.getParent()));
      myPnpRootsSnapshot = roots;
      if (mySnapshotModCount.get() != modCount) {
        myPnpRootsSnapshot = null;
      }
    }
    return roots;
  }

  private void reloadLibrariesLater() {
    JSLibraryManager libraryManager = getLibraryManager();
    if (libraryManager != null) {
      libraryManager.scheduleCommitChanges();
    }
  }

  private @Nullable JSLibraryManager getLibraryManager() {
    JSLibraryManager libraryManager = myLibraryManager;
    if (libraryManager == null) {
      libraryManager = ReadAction.compute(() -> {
        if (!myProject.isDisposed()) {
          return JSLibraryManager.getInstance(myProject);
        }
        return null;
      });
      myLibraryManager = libraryManager;
    }
    return libraryManager;
  }

  /**
   * Also used for rename and move, where the file still exists but its old tracking entry must go;
   * the snapshot resets only when something was actually removed.
   */
  private void handleFileDeleted(@NotNull VirtualFile pnpJsFile, boolean reloadLibraries) {
    YarnPnpFile pnpFile = myFileMap.remove(pnpJsFile);
    if (pnpFile != null) {
      resetSnapshot();
      if (reloadLibraries) {
        reloadLibrariesLater();
      }
    }
  }

  private void handleFileContentChanged(@NotNull VirtualFile pnpJsFile) {
    YarnPnpFile yarnPnpFile = myFileMap.get(pnpJsFile);
    if (yarnPnpFile != null) {
      refreshLibrariesAsync(Collections.singletonList(yarnPnpFile), false);
    }
  }

  /**
   * Resolves dependencyName through the resolved dependency tree of the workspace owning
   * packageJson; null when packageJson is not under a tracked root, has no workspace list or
   * workspace, or the dependency is unresolved.
   */
  public @Nullable VirtualFile findInstalledPackageDir(@NotNull VirtualFile packageJson, @NotNull String dependencyName) {
    YarnPnpFile pnpFile = findYarnPnpJsFile(packageJson);
    YarnPnpWorkspaceList workspaceList = pnpFile != null ? pnpFile.getWorkspaceList() : null;
    if (workspaceList != null) {
      YarnPnpWorkspace workspace = workspaceList.findWorkspaceByFile(packageJson);
      if (workspace != null) {
        YarnPnpResolvedDependencyTree dependencyTree = workspace.getResolvedDependencyTree();
        YarnPnpResolvedDependencyTree.ResolvedDependency resolved = dependencyTree.findResolvedDependency(dependencyName);
        if (resolved != null) {
          return resolved.getDependencyRoot();
        }
      }
    }
    return null;
  }

  /**
   * Like findInstalledPackageDir, but reads the workspace's declared deps and returns the
   * dependency's requireable location instead of a directory.
   */
  public @Nullable String getDependencyRequireableLocation(@NotNull VirtualFile packageJson, @NotNull String dependencyName) {
    YarnPnpFile pnpFile = findYarnPnpJsFile(packageJson);
    YarnPnpWorkspaceList workspaceList = pnpFile != null ? pnpFile.getWorkspaceList() : null;
    if (workspaceList != null) {
      YarnPnpWorkspace workspace = workspaceList.findWorkspaceByFile(packageJson);
      if (workspace != null) {
        YarnPnpDependency dependency = workspace.getDeps().get(dependencyName);
        if (dependency != null) {
          return dependency.getRequireableLocation();
        }
      }
    }
    return null;
  }

  /**
   * Uses only the nearest tracked root; its `.pnp.js` child must itself be in the map, otherwise
   * null is returned rather than searching higher roots.
   */
  private @Nullable YarnPnpFile findYarnPnpJsFile(@NotNull VirtualFile packageJson) {
    VirtualFile root = findAncestorRoot(packageJson);
    VirtualFile pnpJsFile = root != null ? root.findChild(PNP_JS) : null;
    return pnpJsFile != null ? myFileMap.get(pnpJsFile) : null;
  }

  /**
   * Checks the file itself first, then each ancestor. Example: for /p/a/package.json with roots
   * {/p}, it tests /p/a/package.json, then /p/a, then /p, and returns /p.
   */
  private @Nullable VirtualFile findAncestorRoot(@NotNull VirtualFile file) {
    Set<VirtualFile> roots = getPnpRoots();
    if (roots.isEmpty()) {
      return null;
    }
    for (VirtualFile dir = file; dir != null; dir = dir.getParent()) {
      if (roots.contains(dir)) {
        return dir;
      }
    }
    return null;
  }

  @Contract("null -> false")
  public static boolean isPnpJsFile(@Nullable VirtualFile file) {
    // A directory named `.pnp.js` is rejected.
    return file != null && !file.isDirectory() && isPnpJsFileName(file.getNameSequence());
  }

  @Contract("null -> false")
  public static boolean isPnpJsFileName(@Nullable CharSequence fileName) {
    // Exact, case-sensitive comparison; null yields false.
    return StringUtil.equals(fileName, PNP_JS);
  }

  private class YarnPnpFileListener implements AsyncFileListener {
    @Override
    public @Nullable ChangeApplier prepareChange(@NotNull List<? extends VFileEvent> events) {
      // Filtering happens in prepareChange so that batches with no `.pnp.js` events return null
      // and need no apply step.
      final List<VFileEvent> relevantEvents = ContainerUtil.filter(events, this::isRelevantEvent);
      if (relevantEvents.isEmpty()) {
        return null;
      }
      return new VfsChangeApplier(relevantEvents);
    }

    private class VfsChangeApplier implements AsyncFileListener.ChangeApplier {
      private final List<VFileEvent> relevantEvents;

      VfsChangeApplier(List<VFileEvent> events) {
        relevantEvents = events;
      }

      @Override
      public void afterVfsChange() {
        // Events are handled in batch order, so a delete followed by a create of the same path
        // ends with the file tracked.
        for (VFileEvent event : relevantEvents) {
          if (event instanceof VFileDeleteEvent) {
            tryDelete(event.getFile());
          }
          else if (event instanceof VFileContentChangeEvent) {
            tryHandleFileContentChanged(event.getFile());
          }
          else if (event instanceof VFilePropertyChangeEvent) {
            VFilePropertyChangeEvent renameEvent = (VFilePropertyChangeEvent)event;
            // The renamed file keeps its VirtualFile identity, so removing and re-adding it drops
            // the old entry and re-checks the new name; a rename away from `.pnp.js` fails the
            // add.
            if (renameEvent.isRename() && !Objects.equals(renameEvent.getOldValue(), renameEvent.getNewValue())) {
              tryDelete(renameEvent.getFile());
              tryAdd(renameEvent.getFile());
            }
          }
          else if (event instanceof VFileMoveEvent) {
            // Re-evaluated at its new location; a move into node_modules or outside content roots
            // leaves it untracked.
            tryDelete(event.getFile());
            tryAdd(event.getFile());
          }
          else if (event instanceof VFileCreateEvent) {
            tryAdd(event.getFile());
          }
          else if (event instanceof VFileCopyEvent) {
            // The copy's target is looked up after the change; it is null when it cannot be found,
            // and tryAdd then does nothing.
            tryAdd(((VFileCopyEvent)event).findCreatedFile());
          }
        }
      }

      private void tryAdd(@Nullable VirtualFile pnpJsFile) {
        if (pnpJsFile != null) {
          addPnpJsFile(pnpJsFile);
        }
      }

      private void tryDelete(@Nullable VirtualFile pnpJsFile) {
        if (pnpJsFile != null) {
          handleFileDeleted(pnpJsFile, true);
        }
      }

      private void tryHandleFileContentChanged(@Nullable VirtualFile pnpJsFile) {
        if (pnpJsFile != null) {
          handleFileContentChanged(pnpJsFile);
        }
      }
    }

    private boolean isRelevantEvent(@NotNull VFileEvent event) {
      if (event instanceof VFileCreateEvent) {
        // The created file does not exist yet when this runs, so the check uses the child name and
        // directory flag from the event.
        return !((VFileCreateEvent)event).isDirectory() && isPnpJsFileName(((VFileCreateEvent)event).getChildName());
      }
      if (event instanceof VFilePropertyChangeEvent) {
        VFilePropertyChangeEvent e = (VFilePropertyChangeEvent)event;
        // Matches renames both to and from `.pnp.js`, so a file losing the name is also removed
        // from tracking.
        return e.isRename() && (PNP_JS.equals(e.getOldValue()) || PNP_JS.equals(e.getNewValue()));
      }
      // Delete, content, move and copy events are judged by the name of the event's existing file,
      // which for a copy is the source.
      return isPnpJsFile(event.getFile());
    }
  }
}
