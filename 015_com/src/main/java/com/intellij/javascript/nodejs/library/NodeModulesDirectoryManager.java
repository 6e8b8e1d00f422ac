/*
 * Keeps track of node_modules directories in the project that have been turned into JS libraries,
 * stores their paths in the cache file and keeps them current as files and project roots change.
 * File events are filtered in MyFileListener and passed to handlers that add or drop handled
 * directories and registered package.json data. Adding goes through canAddNodeModulesDir and then
 * tryAddLibraries, which records the directory, rebuilds the snapshot and, in a write action, maps
 * the directory's parent to the library name. The shared myHandledNodeModulesDirs set feeds a
 * lazily built NodeModulesLibrariesSnapshot, so every change to the set is followed by
 * resetSnapshot and usually by requestLibrariesUpdate. Merged root-change events run rootsChanged,
 * which drops directories that are no longer eligible.
 */
package com.intellij.javascript.nodejs.library;

import com.google.common.collect.ImmutableSet;
import com.intellij.ProjectTopics;
import com.intellij.javascript.nodejs.NodeModuleSearchUtil;
import com.intellij.javascript.nodejs.PackageJsonData;
import com.intellij.javascript.nodejs.packageJson.PackageJsonFileManager;
import com.intellij.javascript.nodejs.packageJson.notification.PackageJsonUpdateNotifier;
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil;
import com.intellij.lang.javascript.library.JSLibraryManager;
import com.intellij.lang.javascript.library.JSLibraryMappings;
import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.lang.javascript.modules.NodeModuleUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootEvent;
import com.intellij.openapi.roots.ModuleRootListener;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.JDOMExternalizerUtil;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.RecursionGuard;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.AsyncFileListener;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCopyEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.Alarm;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.jdom.Element;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * State is written as one root element that holds a handled-path child for each stored
 * node_modules directory.
 */
@State(name = "NodeModulesDirectoryManager", storages = @Storage("$CACHE_FILE$"))
public final class NodeModulesDirectoryManager implements PersistentStateComponent<Element>, Disposable {

    private static final Logger LOG = Logger.getInstance(NodeModulesDirectoryManager.class);

    /**
     * Element name shared by getState, which writes the children, and loadState, which reads them
     * back.
     */
    private static final String HANDLED_PATH = "handled-path";

    private final Project myProject;
    /**
     * Written by the pooled-thread add path, the merged root-change handler and the file-event
     * handlers, so it is backed by a concurrent map.
     */
    private final Set<VirtualFile> myHandledNodeModulesDirs = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final CachedValue<Set<VirtualFile>> myProjectModelExcludedDirsCache;
    private final CachedValue<Set<VirtualFile>> myContentRootsCachedValue;
    /**
     * A null value means the snapshot is stale; getOrCreateSnapshot rebuilds it on demand from the
     * handled set and the valid package.json files.
     */
    private final AtomicReference<NodeModulesLibrariesSnapshot> mySnapshotRef = new AtomicReference<>();
    /**
     * Holds only package.json files registered through setProvidedPackageJsonRoots; removing or
     * editing other package.json files never changes a library through this map.
     */
    private final Map<VirtualFile, PackageJsonData> myDataByPackageJsonMap = new ConcurrentHashMap<>();
    private final ProjectFileIndex myFileIndex;
    /**
     * The guard is keyed by this manager, so nested calls to
     * computeFileIndexExtensionPreventingRecursion on the same instance are blocked.
     */
    private final RecursionGuard<NodeModulesDirectoryManager> myRecursionGuard =
            RecursionManager.createGuard(NodeModulesDirectoryManager.class.getName());
    private final PackageJsonUpdateNotifier myPackageJsonUpdateNotifier;
    private final PackageJsonFileManager myPackageJsonFileManager;
    @Nullable
    private List<Runnable> myTestQueue;
    private final Object myTestQueueLock = new Object();
    private final List<NodeModulesPackageJsonListener> myNodeModulesPackageJsonListeners =
            ContainerUtil.createLockFreeCopyOnWriteList();
    /**
     * Increased by the listener registered in the constructor on every node_modules package.json
     * notification, so dependents can cache against it.
     */
    private final SimpleModificationTracker myNodeModulesDirChangeTracker = new SimpleModificationTracker();
    /**
     * Filled lazily by getLibraryManager.
     */
    private JSLibraryManager myLibraryManager;
    private final NodeModulesDirectoryChecker myDirectoryChecker = new NodeModulesDirectoryChecker();

    public NodeModulesDirectoryManager(@NotNull Project project) {
        myProject = project;
        myFileIndex = ProjectFileIndex.getInstance(project);
        myPackageJsonFileManager = PackageJsonFileManager.getInstance(project);
        myPackageJsonUpdateNotifier = PackageJsonUpdateNotifier.getInstance(project);
        myProjectModelExcludedDirsCache = createProjectModelExcludedDirsCache(project);
        myContentRootsCachedValue = createContentRootsCachedValue(project);

        // The default project gets no root, file or package.json listeners.
        if (!myProject.isDefault()) {
            // Root-change events only call request; the merger is built with a pooled-thread
            // alarm, a delay of 100 and rootsChanged as its action.
            NodeModulesRequestMerger rootsChangedMerger = new NodeModulesRequestMerger(
                    this, Alarm.ThreadToUse.POOLED_THREAD, 100, this::rootsChanged);
            myProject.getMessageBus().connect(this).subscribe(ProjectTopics.PROJECT_ROOTS, new ModuleRootListener() {
                @Override
                public void rootsChanged(@NotNull ModuleRootEvent event) {
                    rootsChangedMerger.request();
                }
            });
            // The listener is registered with this manager as its parent disposable.
            VirtualFileManager.getInstance().addAsyncFileListener(new MyFileListener(), this);
            // Registered with no disposable, so it stays for the manager's whole lifetime.
            addNodeModulesPackageJsonListener((packageName, packageJson, changeType) -> {
                myNodeModulesDirChangeTracker.incModificationCount();
            }, null);
        }
    }

    @NotNull
    private static CachedValue<Set<VirtualFile>> createProjectModelExcludedDirsCache(@NotNull Project project) {
        // The value depends on ProjectRootManager, so it is recomputed after the next root change;
        // the false flag turns off value tracking.
        return CachedValuesManager.getManager(project).createCachedValue(() -> {
            Set<VirtualFile> excluded = ReadAction.compute(() -> {
                // A disposed project gives an empty set, so callers need no null check.
                if (project.isDisposed()) return Collections.emptySet();
                Set<VirtualFile> dirs = new HashSet<>();
                for (Module module : ModuleManager.getInstance(project).getModules()) {
                    ContainerUtil.addAll(dirs, ModuleRootManager.getInstance(module).getExcludeRoots());
                }
                return dirs;
            });
            return CachedValueProvider.Result.create(excluded, ProjectRootManager.getInstance(project));
        }, false);
    }

    /**
     * Same scheme as the excluded-dirs cache, but it holds an immutable copy of the project
     * content roots, which isUnderContentRoots uses.
     */
    @NotNull
    private static CachedValue<Set<VirtualFile>> createContentRootsCachedValue(@NotNull Project project) {
        return CachedValuesManager.getManager(project).createCachedValue(() -> {
            Set<VirtualFile> excluded = ReadAction.compute(() -> {
                if (project.isDisposed()) return Collections.emptySet();
                return ImmutableSet.copyOf(ProjectRootManager.getInstance(project).getContentRoots());
            });
            return CachedValueProvider.Result.create(excluded, ProjectRootManager.getInstance(project));
        }, false);
    }

    /**
     * Drops each handled directory that is no longer eligible and logs the reason. The rules match
     * the ones canAddNodeModulesDir applies when a directory is first added.
     */
    protected void rootsChanged() {
        myPackageJsonFileManager.rootsChanged();
        ReadAction.run(() -> {
            if (myProject.isDisposed()) {
                return;
            }
            Set<VirtualFile> excluded = myProjectModelExcludedDirsCache.getValue();
            List<Pair<VirtualFile, String>> toRemove = new SmartList<>();
            for (VirtualFile dir : myHandledNodeModulesDirs) {
                if (!dir.isValid()) {
                    toRemove.add(Pair.create(dir, "invalid directory"));
                    continue;
                }
                VirtualFile contentRoot = JSLibraryUtil.getContentRootForFile(myFileIndex, dir);
                if (contentRoot == null) {
                    toRemove.add(Pair.create(dir, "out of content roots"));
                } else if (dir.equals(contentRoot)) {
                    toRemove.add(Pair.create(dir, "no library if node_modules is a content root"));
                } else {
                    VirtualFile parent = dir.getParent();
                    // The && binds first, so a directory is dropped when its parent is excluded in
                    // the file index or when it is itself a module exclude root.
                    if (parent != null && myFileIndex.isExcluded(parent) || excluded.contains(dir)) {
                        toRemove.add(Pair.create(dir, "under excluded roots"));
                    }
                }
            }
            // The snapshot reset and the library update happen only when at least one directory
            // was removed.
            if (!toRemove.isEmpty()) {
                for (Pair<VirtualFile, String> info : toRemove) {
                    myHandledNodeModulesDirs.remove(info.first);
                    LOG.info("Removed " + info.first.getPath() + ": " + info.second);
                }
                resetSnapshot();
                // In unit tests the update is posted to the dispatch thread and skipped if the
                // project is disposed first.
                if (ApplicationManager.getApplication().isUnitTestMode()) {
                    ApplicationManager.getApplication().invokeLater(() -> requestLibrariesUpdate(), myProject.getDisposed());
                } else {
                    requestLibrariesUpdate();
                }
            }
        });
    }

    @NotNull
    public Project getProject() {
        return myProject;
    }

    @NotNull
    public NodeModulesDirectoryChecker getChecker() {
        return myDirectoryChecker;
    }

    @NotNull
    public ModificationTracker getNodeModulesDirChangeTracker() {
        return myNodeModulesDirChangeTracker;
    }

    /**
     * Returns null when the guard blocks a nested call, and logs an error in that case; callers
     * must expect null. The false argument turns off memoization.
     */
    @Nullable
    public <T> T computeFileIndexExtensionPreventingRecursion(@NotNull Computable<T> computation) {
        T result = myRecursionGuard.doPreventingRecursion(this, false, computation);
        if (result == null) {
            LOG.error(new Throwable("Recursion prevented when computing FileIndex extension"));
        }
        return result;
    }

    @NotNull
    public static NodeModulesDirectoryManager getInstance(@NotNull Project project) {
        return ServiceManager.getService(project, NodeModulesDirectoryManager.class);
    }

    @NotNull
    @Override
    public Element getState() {
        // The root element's name is not read back; only its handled-path children matter.
        Element root = new Element("x");
        List<String> paths = new ArrayList<>();
        // Invalid files are skipped and the paths are sorted, so the stored state stays the same
        // for the same set of directories.
        for (VirtualFile file : myHandledNodeModulesDirs) {
            if (file.isValid()) {
                paths.add(file.getPath());
            }
        }
        Collections.sort(paths);
        JDOMExternalizerUtil.addChildrenWithValueAttribute(root, HANDLED_PATH, paths);
        return root;
    }

    @Override
    public void loadState(@NotNull Element state) {
        // Replaces the whole handled set. Nested paths are dropped first, and a path is kept only
        // if it still resolves to a directory named node_modules.
        List<String> paths = JDOMExternalizerUtil.getChildrenValueAttributes(state, HANDLED_PATH);
        // Copy, as removeNestedNodeModulesPaths modifies the list
        paths = new ArrayList<>(paths);
        removeNestedNodeModulesPaths(paths);
        myHandledNodeModulesDirs.clear();
        for (String path : paths) {
            VirtualFile file = LocalFileSystem.getInstance().findFileByPath(path);
            if (file != null && file.isValid() && isNodeModulesDir(file)) {
                myHandledNodeModulesDirs.add(file);
            }
        }
    }

    /**
     * With a disposable, the listener is removed when that disposable is disposed; without one, it
     * stays until removeNodeModulesPackageJsonListener is called.
     */
    public void addNodeModulesPackageJsonListener(
            @NotNull NodeModulesPackageJsonListener listener, @Nullable Disposable disposable) {
        myNodeModulesPackageJsonListeners.add(listener);
        if (disposable != null) {
            Disposer.register(disposable, new Disposable() {
                @Override
                public void dispose() {
                    removeNodeModulesPackageJsonListener(listener);
                }
            });
        }
    }

    public void removeNodeModulesPackageJsonListener(@NotNull NodeModulesPackageJsonListener listener) {
        myNodeModulesPackageJsonListeners.remove(listener);
    }

    /**
     * Sorts the paths and removes any path that starts with the last kept one plus a slash.
     * Example: from [/p/node_modules, /p/node_modules/a/node_modules, /q/node_modules], prevPath
     * becomes /p/node_modules/, so the second path is removed and the third is kept.
     */
    private static void removeNestedNodeModulesPaths(@NotNull List<String> paths) {
        Collections.sort(paths);
        String prevPath = null;
        for (Iterator<String> iterator = paths.iterator(); iterator.hasNext(); ) {
            String path = iterator.next();
            if (prevPath != null && path.startsWith(prevPath)) {
                LOG.warn("Removing descendant " + path);
                iterator.remove();
            } else {
                // The trailing slash keeps /p/node_modules_x/node_modules from counting as a
                // descendant of /p/node_modules.
                prevPath = StringUtil.trimEnd(path, "/") + "/";
            }
        }
    }

    @NotNull
    public List<NodeModulesLibraryDirectory> getNodeModulesDirectories() {
        // Directories that became invalid after the snapshot was built are filtered out here,
        // without rebuilding the snapshot.
        return ContainerUtil.filter(getOrCreateSnapshot().getLibraryDirs(),
                dir -> dir.getNodeModulesDir().isValid());
    }

    public boolean isNodeModulesLibraryDirWithMappings(@NotNull VirtualFile nodeModulesDir) {
        NodeModulesLibraryDirectory dir = getOrCreateSnapshot().findLibraryDir(nodeModulesDir);
        // False when the directory is not in the current snapshot, is marked as application source
        // code, or has no mappings.
        return dir != null && !dir.isForApplicationSourceCode()
                && isLibraryWithMappings(dir);
    }

    public boolean isLibraryWithMappings(@NotNull NodeModulesLibraryDirectory libraryDirectory) {
        JSLibraryMappings mappings = getLibraryMappings();
        return !mappings.getMappingsByLibraryName(libraryDirectory.getLibraryName()).isEmpty();
    }

    @NotNull
    private JSLibraryMappings getLibraryMappings() {
        return (JSLibraryMappings) getLibraryManager().getLibraryMappings();
    }

    @Contract("null -> false")
    public static boolean isNodeModulesDir(@Nullable VirtualFile dir) {
        // The name check is an exact, case-sensitive match.
        return dir != null && dir.isDirectory() && isNodeModulesDirName(dir.getNameSequence());
    }

    private static boolean isNodeModulesDirName(@Nullable CharSequence fileName) {
        return fileName != null && StringUtil.equals("node_modules", fileName);
    }

    @Deprecated
    public void onProjectOpened() {}

    /**
     * Walks upward through ancestor node_modules directories while they lie inside a content root
     * and returns the outermost one. Example: with content root /p, /p/node_modules/a/node_modules
     * gives /p/node_modules. Returns null when the start is null or outside the content roots.
     */
    @Nullable
    private VirtualFile findTopLevelNodeModulesDirInsideContentRoots(@Nullable VirtualFile nodeModulesDir) {
        VirtualFile result = null;
        while (nodeModulesDir != null && myFileIndex.getContentRootForFile(nodeModulesDir, false) != null) {
            result = nodeModulesDir;
            nodeModulesDir = NodeModuleSearchUtil.findAncestorNodeModulesDir(nodeModulesDir);
        }
        return result;
    }

    /**
     * In unit tests the work always runs on the calling thread.
     */
    private void tryAddLibraries(@NotNull Collection<DirInfo> infos) {
        Application application = ApplicationManager.getApplication();
        // Outside of unit tests, work started on the dispatch thread is moved to a pooled thread
        if (!application.isUnitTestMode() && application.isDispatchThread()) {
            application.executeOnPooledThread(() -> {
                tryAddLibrariesOnBackgroundThread(infos);
            });
        } else {
            tryAddLibrariesOnBackgroundThread(infos);
        }
    }

    private void tryAddLibrariesOnBackgroundThread(@NotNull Collection<DirInfo> infos) {
        Collection<DirInfo> infosToProcess = new SmartList<>();
        for (DirInfo info : infos) {
            // The add doubles as deduplication: a directory that is already handled, or that
            // another call adds first, is left out of processing.
            if (myHandledNodeModulesDirs.add(info.myNodeModulesDir)) {
                infosToProcess.add(info);
            }
        }
        if (infosToProcess.isEmpty()) {
            return;
        }

        // The snapshot is reset and rebuilt right away so it already contains the newly added
        // directories when their library names are looked up.
        resetSnapshot();
        NodeModulesLibrariesSnapshot snapshot = getOrCreateSnapshot();
        Application application = ApplicationManager.getApplication();
        // Compute the libraries in a read action before the write action below
        for (DirInfo dir : infosToProcess) {
            NodeModulesLibraryDirectory libraryDir = snapshot.findLibraryDir(dir.myNodeModulesDir);
            if (libraryDir != null) {
                ReadAction.run(() -> {
                    libraryDir.getLibrary();
                });
            }
        }

        // The task runs in a write action. Creating myTestQueue at its start makes test-mode calls
        // that arrive during the commit queue their tasks instead of running them nested.
        Runnable task = () -> WriteAction.run(() -> {
            if (myProject.isDisposed()) {
                return;
            }
            synchronized (myTestQueueLock) {
                myTestQueue = new ArrayList<>();
            }
            JSLibraryManager libraryManager = getLibraryManager();
            libraryManager.commitChanges(false);
            for (DirInfo info : infosToProcess) {
                VirtualFile nodeModulesDir = info.myNodeModulesDir;
                String libraryName = snapshot.findLibraryName(nodeModulesDir);
                // A directory that gets no library name is logged and skipped, but it stays in the
                // handled set.
                if (libraryName == null) {
                    LOG.warn("No library name calculated for " + nodeModulesDir.getPath());
                    continue;
                }
                List<VirtualFile> mappings = info.myMappings;
                // Mappings hold the node_modules directory's parent, or nothing when there is no
                // parent; with no mappings the library is only logged.
                if (!mappings.isEmpty()) {
                    // The library must exist after the first commit; if it doesn't, no mapping is
                    // made for that directory.
                    if (libraryManager.getLibraryByName(libraryName) == null) {
                        LOG.warn("Cannot find library by name " + libraryName + ", " + nodeModulesDir.getPath());
                        continue;
                    }
                    for (VirtualFile mapping : mappings) {
                        libraryManager.getLibraryMappings().associate(mapping, libraryName, true);
                    }
                }
                LOG.info("Associate " + libraryName + " with " + mappings);
            }
            // With two directories the commit message reads, for example, "adding 2 libraries:
            // /a/node_modules,/b/node_modules".
            String addedNodeModulesPaths = StringUtil.join(ContainerUtil.map(infosToProcess,
                    info -> info.myNodeModulesDir.getPath()), ",");
            libraryManager.commitChanges(true, "adding " + infosToProcess.size() + " " +
                    StringUtil.pluralize("library", infosToProcess.size()) + ": " + addedNodeModulesPaths);
            final List<Runnable> runnables;
            // The queue is copied and cleared under the lock, and the queued tasks run after the
            // lock is released, so each of them can create its own queue.
            synchronized (myTestQueueLock) {
                runnables = new ArrayList<>(myTestQueue);
                myTestQueue = null;
            }
            for (Runnable runnable : runnables) {
                runnable.run();
            }
        });
        // Test-mode scheduling: the task is queued if another one is running; otherwise it runs
        // directly on the dispatch thread, is posted with invokeLater when the caller holds read
        // access, and runs through invokeAndWait in all other cases.
        if (application.isUnitTestMode()) {
            boolean done = false;
            synchronized (myTestQueueLock) {
                if (myTestQueue != null) {
                    myTestQueue.add(task);
                    done = true;
                }
            }
            if (!done) {
                if (application.isDispatchThread()) {
                    task.run();
                } else {
                    if (application.isReadAccessAllowed()) {
                        application.invokeLater(task);
                    } else {
                        application.invokeAndWait(task);
                    }
                }
            }
        } else {
            // Outside tests the task is posted to the write thread with the default modality and
            // is skipped once the project is disposed.
            application.invokeLaterOnWriteThread(task, ModalityState.defaultModalityState(), myProject.getDisposed());
        }
    }

    @NotNull
    private NodeModulesLibrariesSnapshot getOrCreateSnapshot() {
        NodeModulesLibrariesSnapshot snapshot = mySnapshotRef.get();
        // Lazy, lock-free setup: only the snapshot whose compareAndSet succeeds is stored, and the
        // others are thrown away. The loop repeats if resetSnapshot clears the reference between
        // the set and the read.
        while (snapshot == null) {
            NodeModulesLibrariesSnapshot newSnapshot =
                    new NodeModulesLibrariesSnapshot(this, myHandledNodeModulesDirs,
                            myPackageJsonFileManager.getValidPackageJsonFiles());
            mySnapshotRef.compareAndSet(null, newSnapshot);
            snapshot = mySnapshotRef.get();
        }
        return snapshot;
    }

    /**
     * The stored data is the baseline that later content changes compare dependencies against, and
     * it marks the file as one whose removal drops its node_modules library.
     */
    public void setProvidedPackageJsonRoots(@NotNull VirtualFile packageJson, @NotNull PackageJsonData data) {
        myDataByPackageJsonMap.put(packageJson, data);
    }

    private void handleAddingPackageJson(@NotNull VirtualFile packageJson) {
        if (!PackageJsonUtil.isPackageJsonFile(packageJson)) {
            return;
        }

        // The flag passed on says whether any node_modules directory is handled yet.
        myPackageJsonFileManager.onPackageJsonAdded(packageJson, !myHandledNodeModulesDirs.isEmpty());
        myPackageJsonUpdateNotifier.onPackageJsonUpdated(packageJson, myFileIndex);
        handleNodeModulesPackageJsonChange(packageJson, NodeModulesPackageJsonListener.ChangeType.ADDED);

        // After the managers and listeners are notified, the node_modules directory found for this
        // package.json is offered for adding, which is still subject to canAddNodeModulesDir.
        VirtualFile nodeModulesDir = NodeModuleUtil.findNodeModulesByPackageJson(packageJson);
        if (nodeModulesDir != null && nodeModulesDir.isValid()) {
            handleAddingNodeModulesDir(nodeModulesDir);
        }
    }

    private void handleRemovingPackageJson(@NotNull VirtualFile packageJson) {
        if (PackageJsonUtil.isPackageJsonFile(packageJson)) {
            doRemovePackageJson(packageJson, null);
        }
    }

    /**
     * A non-null parent is given for moves, because the file's own location is already the new
     * one; then the node_modules directory is looked for as a child of the old parent.
     */
    private void doRemovePackageJson(@NotNull VirtualFile packageJson, @Nullable VirtualFile packageJsonParent) {
        myPackageJsonFileManager.onPackageJsonRemoved(packageJson);
        handleNodeModulesPackageJsonChange(packageJson, NodeModulesPackageJsonListener.ChangeType.REMOVED);

        // Only a package.json registered through setProvidedPackageJsonRoots removes its
        // node_modules directory from the handled set.
        if (myDataByPackageJsonMap.remove(packageJson) != null) {
            VirtualFile nodeModulesDir = packageJsonParent != null
                    ? NodeModuleUtil.findChildNodeModulesDir(packageJsonParent)
                    : NodeModuleUtil.findNodeModulesByPackageJson(packageJson);
            if (nodeModulesDir != null && nodeModulesDir.isValid()) {
                LOG.info("Removing node_modules library as " + packageJson.getPath() + " removed");
                myHandledNodeModulesDirs.remove(nodeModulesDir);
                resetSnapshot();
                requestLibrariesUpdate();
            }
        }
    }

    private void handlePackageJsonContentChanged(@NotNull VirtualFile packageJson) {
        if (!PackageJsonUtil.isPackageJsonFile(packageJson)) {
            return;
        }
        if (myProject.isDisposed()) {
            return;
        }

        myPackageJsonFileManager.onPackageJsonContentChanged(packageJson);
        myPackageJsonUpdateNotifier.onPackageJsonUpdated(packageJson, myFileIndex);
        handleNodeModulesPackageJsonChange(packageJson, NodeModulesPackageJsonListener.ChangeType.CONTENT_CHANGED);

        // With no snapshot there is nothing to notify, because the next getOrCreateSnapshot reads
        // the files fresh.
        NodeModulesLibrariesSnapshot snapshot = mySnapshotRef.get();
        if (snapshot != null) {
            snapshot.onPackageJsonFileChanged(packageJson);
        }

        PackageJsonData oldData = myDataByPackageJsonMap.get(packageJson);
        // A library update is requested only when the dependency set differs from the stored one;
        // an edit that leaves the dependencies equal changes nothing here.
        if (oldData != null) {
            PackageJsonData newData = PackageJsonData.getOrCreate(packageJson);
            if (!newData.getAllDependencies().equals(oldData.getAllDependencies())) {
                LOG.info("Updating node_modules library as " + packageJson.getPath() + " changed");
                myDataByPackageJsonMap.put(packageJson, newData);
                requestLibrariesUpdate();
            }
        }
    }

    private void handleNodeModulesPackageJsonChange(
            VirtualFile packageJson, NodeModulesPackageJsonListener.ChangeType changeType) {
        // Only package.json files with an inferable package name reach the listeners.
        String packageName = NodeModuleUtil.inferNodeModulePackageName(packageJson);
        if (packageName != null) {
            for (NodeModulesPackageJsonListener listener : myNodeModulesPackageJsonListeners) {
                // Each listener is isolated: a failure, including ProcessCanceledException, is
                // logged and not rethrown, and the remaining listeners still run.
                try {
                    listener.onPackageJsonChanged(packageName, packageJson, changeType);
                } catch (ProcessCanceledException ex) {
                    LOG.error("Listener " + listener + " invoked code, which threw ProcessCanceledException." +
                            "Listeners should not invoke long running operations on notification thread.", ex);
                } catch (RuntimeException ex) {
                    LOG.error("Listener " + listener + " failed to process notification: " + ex.getMessage(), ex);
                }
            }
        }
    }

    private void handleAddingNodeModulesDir(@NotNull VirtualFile file) {
        // Files not named node_modules, and events that arrive after project disposal, are
        // ignored.
        if (isNodeModulesDir(file) && !myProject.isDisposed()) {
            addNodeModulesDir(file);
        }
    }

    /**
     * Adds node_modules dir to the corresponding JS library if possible.
     * No action will be performed if node_modules isn't a top-level one in the current project content roots.
     *
     * @param nodeModulesDir to add
     */
    public void addNodeModulesDir(@NotNull VirtualFile nodeModulesDir) {
        if (canAddNodeModulesDir(nodeModulesDir)) {
            tryAddLibraries(Collections.singletonList(new DirInfo(nodeModulesDir)));
        }
    }

    /**
     * Directories that fail canAddNodeModulesDir are skipped without notice; the rest go through
     * one tryAddLibraries call, so they share one commit.
     */
    public void addNodeModulesDirs(@NotNull List<VirtualFile> nodeModulesDirs) {
        List<DirInfo> dirs = new ArrayList<>();
        for (VirtualFile nodeModulesDir : nodeModulesDirs) {
            if (canAddNodeModulesDir(nodeModulesDir)) {
                dirs.add(new DirInfo(nodeModulesDir));
            }
        }
        tryAddLibraries(dirs);
    }

    /**
     * Eligible only if the directory is valid, is its own outermost node_modules inside the
     * content roots, is in content but not in a library, is not itself a content root, and is not
     * marked as application source code.
     */
    public boolean canAddNodeModulesDir(@NotNull VirtualFile nodeModulesDir) {
        if (!nodeModulesDir.isValid()) {
            return false;
        }
        VirtualFile topLevelNodeModulesDir = findTopLevelNodeModulesDirInsideContentRoots(nodeModulesDir);
        if (topLevelNodeModulesDir == null || !nodeModulesDir.equals(topLevelNodeModulesDir)) {
            return false;
        }
        if (!myFileIndex.isInContent(nodeModulesDir) ||
                myFileIndex.isInLibrary(nodeModulesDir)) {
            return false;
        }
        VirtualFile contentRoot = myFileIndex.getContentRootForFile(nodeModulesDir, false);
        if (contentRoot == null || topLevelNodeModulesDir.equals(contentRoot)) {
            return false;
        }
        if (myDirectoryChecker.isForApplicationSourceCode(nodeModulesDir)) {
            return false;
        }

        return true;
    }

    public boolean isAdded(@NotNull VirtualFile nodeModulesDir) {
        // Checks the handled set directly, so the result does not wait for a snapshot rebuild.
        return myHandledNodeModulesDirs.contains(nodeModulesDir);
    }

    private void handleRemovingNodeModulesDir(@NotNull VirtualFile nodeModulesDir) {
        // The snapshot is reset and an update requested only when the directory was actually
        // handled.
        if (myHandledNodeModulesDirs.remove(nodeModulesDir)) {
            resetSnapshot();
            requestLibrariesUpdate();
        }
    }

    public void resetSnapshot() {
        // The next getOrCreateSnapshot builds a new snapshot from the current handled set.
        mySnapshotRef.set(null);
    }

    public void requestLibrariesUpdate() {
        getLibraryManager().scheduleCommitChanges();
    }

    @NotNull
    private JSLibraryManager getLibraryManager() {
        // Not synchronized: first calls on several threads may each fetch the instance before the
        // field is set.
        JSLibraryManager libraryManager = myLibraryManager;
        if (libraryManager == null) {
            libraryManager = ReadAction.compute(() -> {
                return JSLibraryManager.getInstance(myProject);
            });
            myLibraryManager = libraryManager;
        }
        return libraryManager;
    }

    public boolean isUnderContentRoots(@NotNull VirtualFile file) {
        // Uses the cached content-root set, so it stays current only through the cache's
        // dependency on ProjectRootManager.
        return VfsUtilCore.isUnder(file, myContentRootsCachedValue.getValue());
    }

    @Override
    public void dispose() {
    }

    /**
     * prepareChange filters the batch before the change, so a batch with no relevant events costs
     * nothing more. afterVfsChange then sends each relevant event, in order, to its handler.
     */
    private class MyFileListener implements AsyncFileListener {
        @Nullable
        @Override
        public ChangeApplier prepareChange(@NotNull List<? extends VFileEvent> events) {
            List<VFileEvent> relevantEvents = ContainerUtil.filter(events, event -> isRelevantEvent(event));
            return relevantEvents.isEmpty() ? null : new ChangeApplier() {
                @Override
                public void afterVfsChange() {
                    for (VFileEvent event : relevantEvents) {
                        if (event instanceof VFileDeleteEvent) {
                            fileDeleted((VFileDeleteEvent) event);
                        } else if (event instanceof VFileContentChangeEvent) {
                            fileContentChanged((VFileContentChangeEvent) event);
                        } else if (event instanceof VFilePropertyChangeEvent) {
                            filePropertyChanged((VFilePropertyChangeEvent) event);
                        } else if (event instanceof VFileMoveEvent) {
                            fileMoved((VFileMoveEvent) event);
                        } else if (event instanceof VFileCreateEvent) {
                            fileCreated((VFileCreateEvent) event);
                        } else if (event instanceof VFileCopyEvent) {
                            fileCopied((VFileCopyEvent) event);
                        }
                    }
                }
            };
        }

        /**
         * A created directory matters if it lies under a known node_modules or is itself named
         * node_modules, and a created file matters if it is named package.json. A rename matters
         * if the old or new name does, and a deleted directory under a known node_modules matters.
         * All other cases fall through to the final check.
         */
        private boolean isRelevantEvent(@NotNull VFileEvent event) {
            if (event instanceof VFileCreateEvent) {
                VFileCreateEvent e = (VFileCreateEvent) event;
                String fileName = e.getChildName();
                if (e.isDirectory()) {
                    // Works only when a snapshot exists; findUpNodeModules returns null otherwise.
                    if (findUpNodeModules(e.getParent()) != null) {
                        return true;
                    }
                    return isNodeModulesDirName(fileName);
                } else {
                    return PackageJsonUtil.isPackageJsonFileName(fileName);
                }
            }
            if (event instanceof VFilePropertyChangeEvent) {
                VFilePropertyChangeEvent e = (VFilePropertyChangeEvent) event;
                String oldName = ObjectUtils.tryCast(e.getOldValue(), String.class);
                String newName = ObjectUtils.tryCast(e.getNewValue(), String.class);
                // Property changes other than real renames are ignored.
                if (!e.isRename() || Objects.equals(oldName, newName)) {
                    return false;
                }
                if (e.getFile().isDirectory()) {
                    return isNodeModulesDirName(oldName) || isNodeModulesDirName(newName);
                } else {
                    return PackageJsonUtil.isPackageJsonFileName(oldName) ||
                            PackageJsonUtil.isPackageJsonFileName(newName);
                }
            }
            if (event instanceof VFileDeleteEvent) {
                VirtualFile file = ((VFileDeleteEvent) event).getFile();
                if (file.isDirectory() && findUpNodeModules(file) != null) {
                    return true;
                }
            }
            VirtualFile file = event.getFile();
            return isNodeModulesDir(file) || PackageJsonUtil.isPackageJsonFile(file);
        }

        private void fileCreated(@NotNull VFileCreateEvent event) {
            VirtualFile file = event.getFile();
            // The event can carry no file yet, and such events are skipped.
            if (file == null) return;
            // Invalidates library state first if the new file lies inside a handled node_modules,
            // and then tries both add paths; each add path checks the name itself.
            onFileCreatedOrDeleted(file);
            handleAddingPackageJson(file);
            handleAddingNodeModulesDir(file);
        }

        private void filePropertyChanged(@NotNull VFilePropertyChangeEvent event) {
            VirtualFile file = event.getFile();
            // A rename away from node_modules or package.json is handled as a removal under the
            // old name, and the new name is then checked as a possible addition.
            if ("node_modules".equals(event.getOldValue())) {
                handleRemovingNodeModulesDir(file);
            }
            if ("package.json".equals(event.getOldValue())) {
                doRemovePackageJson(file, null);
            }
            handleAddingPackageJson(file);
            handleAddingNodeModulesDir(file);
        }

        private void fileDeleted(@NotNull VFileDeleteEvent event) {
            // All three handlers run for every relevant delete; each one ignores files it does not
            // handle.
            onFileCreatedOrDeleted(event.getFile());
            handleRemovingPackageJson(event.getFile());
            handleRemovingNodeModulesDir(event.getFile());
        }

        private void fileContentChanged(@NotNull VFileContentChangeEvent event) {
            handlePackageJsonContentChanged(event.getFile());
        }

        private void fileMoved(@NotNull VFileMoveEvent event) {
            VirtualFile file = event.getFile();
            // Removal uses the old parent to find the node_modules beside the old location, and
            // the file is then re-added at its new place.
            if (PackageJsonUtil.isPackageJsonFile(file)) {
                doRemovePackageJson(file, event.getOldParent());
            }
            handleAddingPackageJson(file);
            // A moved node_modules is dropped from the handled set and offered again, so
            // canAddNodeModulesDir checks it against its new location.
            handleRemovingNodeModulesDir(file);
            handleAddingNodeModulesDir(file);
        }

        private void fileCopied(@NotNull VFileCopyEvent event) {
            handleAddingPackageJson(event.getFile());
            handleAddingNodeModulesDir(event.getFile());
        }
    }

    @Nullable
    private NodeModulesLibraryDirectory findUpNodeModules(@NotNull VirtualFile file) {
        NodeModulesLibrariesSnapshot snapshot = mySnapshotRef.get();
        return snapshot != null ? snapshot.findNodeModulesDirectoryByTopLevelDependentFile(file) : null;
    }

    /**
     * A directory created or deleted under a known node_modules resets the whole snapshot; a plain
     * file only invalidates that library's roots.
     */
    private void onFileCreatedOrDeleted(@NotNull VirtualFile file) {
        NodeModulesLibraryDirectory nodeModulesDir = findUpNodeModules(file);
        if (nodeModulesDir != null) {
            if (file.isDirectory()) {
                // invalidate library if it belongs to correspondent node_modules
                resetSnapshot();
                requestLibrariesUpdate();
            } else {
                // invalidate library roots
                nodeModulesDir.invalidateRoots();
            }
        }
    }

    /**
     * Pairs a node_modules directory with the directories to map to its library, which is its
     * parent or nothing if it has no parent.
     */
    private static class DirInfo {
        private final VirtualFile myNodeModulesDir;
        private final List<VirtualFile> myMappings;

        DirInfo(@NotNull VirtualFile nodeModulesDir) {
            myNodeModulesDir = nodeModulesDir;
            myMappings = ContainerUtil.createMaybeSingletonList(nodeModulesDir.getParent());
        }
    }
}
