/*
 * Caches one import graph per TypeScript config file and one per detached file, keyed by file id,
 * and keeps them in step with file-system and project-root changes. A VFS listener sorts events on
 * accepted files: content changes and non-name property changes queue the file for recalculation,
 * while any other event (create, delete, move, rename) clears every cache. The queue is drained
 * lazily at the start of either getGraph call, by recalculating edges in graphs that contain a
 * queued file or resetting graphs whose include pattern matches a dynamic file. Root changes, low
 * memory and disposal also clear all state, including a separate cache of the TypeScript files
 * found under each types directory.
 */
package com.intellij.lang.typescript.tsconfig.graph;

import com.intellij.ProjectTopics;
import com.intellij.lang.javascript.TypeScriptFileType;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.lang.typescript.tsconfig.TypeScriptFileImports;
import com.intellij.lang.typescript.tsconfig.TypeScriptFileImportsImpl;
import com.intellij.lang.typescript.tsconfig.TypeScriptImportsResolverProvider;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.diagnostic.ControlFlowException;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootEvent;
import com.intellij.openapi.roots.ModuleRootListener;
import com.intellij.openapi.util.LowMemoryWatcher;
import com.intellij.openapi.vfs.CompactVirtualFileSet;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.DelegatingGlobalSearchScope;
import com.intellij.psi.search.FileTypeIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ConcurrentIntObjectMap;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TypeScriptConfigGraphCache implements Disposable {

    public static final Logger LOG = Logger.getInstance(TypeScriptConfigGraphCache.class);

    @NotNull
    private final Project myProject;

    @NotNull
    private final ConcurrentIntObjectMap<TypeScriptImportGraph> myCache = ContainerUtil.createConcurrentIntObjectMap();

    /**
     * Values are soft, so entries may vanish under memory pressure; a later lookup then misses and
     * builds a fresh graph.
     */
    @NotNull
    private final ConcurrentIntObjectMap<TypeScriptImportGraph> myDetachedFilesCache = ContainerUtil.createConcurrentIntObjectSoftValueMap();

    /**
     * Concurrent set, because VFS events add to it while getGraph callers drain it in
     * processFilesToRecalculate.
     */
    @NotNull
    private final Set<VirtualFile> myFilesToRecalculate = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * Soft map from a types directory to the TypeScript files beneath it, filled on demand by
     * getTypesFiles.
     */
    private final ConcurrentMap<VirtualFile, Set<VirtualFile>> myTypesFiles = ContainerUtil.createConcurrentSoftMap();

    @NotNull
    public static TypeScriptConfigGraphCache getService(@NotNull Project project) {
        return ServiceManager.getService(project, TypeScriptConfigGraphCache.class);
    }

    public TypeScriptConfigGraphCache(@NotNull Project project) {
        myProject = project;
        project.getMessageBus().connect(this).subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener() {
            @Override
            public void after(@NotNull List<? extends VFileEvent> events) {
                // With both graph caches empty no graph can be stale, so the events are not
                // inspected.
                if (myCache.isEmpty() && myDetachedFilesCache.isEmpty()) return;

                for (var event : events) {
                    if (!isAcceptableEvent(event)) {
                        continue;
                    }

                    // A property change other than a name change counts as a content change; any
                    // other accepted event is structural.
                    boolean isFileContentChange = event instanceof VFileContentChangeEvent ||
                            event instanceof VFilePropertyChangeEvent && !isFileNameChange((VFilePropertyChangeEvent) event);

                    // structural changes (create, delete, move, rename) invalidate all graphs
                    if (!isFileContentChange) {
                        // Once every cache is cleared the remaining events have nothing to update,
                        // hence the break.
                        reset();
                        break;
                    } else {
                        addToRecalculateQueue(event.getFile());
                    }
                }
            }
        });
        project.getMessageBus().connect(this).subscribe(ProjectTopics.PROJECT_ROOTS, new ModuleRootListener() {
            @Override
            public void rootsChanged(@NotNull ModuleRootEvent event) {
                reset();
            }
        });
        LowMemoryWatcher.register(() -> this.reset(), this);
    }

    private static boolean isFileNameChange(@NotNull VFilePropertyChangeEvent event) {
        return VirtualFile.PROP_NAME.equals(event.getPropertyName());
    }

    private static boolean isAcceptableEvent(@NotNull VFileEvent event) {
        VirtualFile file = event.getFile();
        if (file == null) return false;
        // Directories pass regardless of extension, so a structural event on any directory resets
        // all caches.
        if (file.isDirectory()) return true;

        String extension = file.getExtension();
        return TypeScriptImportsResolverProvider.getAllFileExtensionsWithoutDot().contains(extension);
    }

    @NotNull
    public final TypeScriptImportGraph getGraph(@NotNull TypeScriptConfig config) {
        // The pending queue is drained first so the returned graph reflects edits made since it
        // was built.
        ApplicationManager.getApplication().assertReadAccessAllowed();

        if (!myFilesToRecalculate.isEmpty()) {
            processFilesToRecalculate();
        }

        VirtualFile configFile = config.getConfigFile();
        int id = TypeScriptImportGraph.getFileId(configFile);

        TypeScriptFileImports references = config.getConfigImportResolveStructure();
        TypeScriptImportGraph graph = myCache.get(id);
        // A cached graph built from an import structure that no longer equals the config's current
        // one is rebuilt.
        if (graph != null && !graph.getFileImports().equals(references)) {
            TypeScriptImportGraph value = createValue(configFile, references, true);
            // replace succeeds only if the entry still holds the stale graph; otherwise
            // putIfAbsent stores ours, or the graph another thread stored wins and is returned.
            if (!myCache.replace(id, graph, value)) {
                TypeScriptImportGraph current = myCache.putIfAbsent(id, value);
                if (current != null) {
                    value = current;
                }
            }
            return value;
        }

        if (graph == null) {
            return createOrUseGraph(configFile, id, references);
        }

        return graph;
    }

    @NotNull
    private TypeScriptImportGraph createOrUseGraph(VirtualFile configFile, int id, TypeScriptFileImports references) {
        // Checked before building so a cancelled read action does not pay for graph construction.
        ProgressManager.checkCanceled();

        TypeScriptImportGraph value = createValue(configFile, references, false);
        // When two threads race, the first stored graph is kept and the loser's is discarded, so
        // callers share one instance.
        TypeScriptImportGraph graph = myCache.putIfAbsent(id, value);
        if (graph != null) {
            value = graph;
        }
        return value;
    }

    @NotNull
    public final TypeScriptImportGraph getGraph(@NotNull VirtualFile detachedFile) {
        // This method asserts no read access itself, but draining the queue does, through
        // processFilesToRecalculate.
        if (!myFilesToRecalculate.isEmpty()) {
            processFilesToRecalculate();
        }

        int id = TypeScriptImportGraph.getFileId(detachedFile);
        TypeScriptImportGraph graph = myDetachedFilesCache.get(id);
        if (graph != null) {
            return graph;
        }

        // The import structure is derived from the detached file itself, since it has no config.
        TypeScriptImportGraph result = createValue(detachedFile, new TypeScriptFileImportsImpl(myProject, detachedFile), false);
        TypeScriptImportGraph existingValue = myDetachedFilesCache.putIfAbsent(id, result);
        return existingValue == null ? result : existingValue;
    }

    /**
     * Synchronized so only one thread drains at a time; the size check below is repeated because
     * another thread may have emptied the set while this one waited for the lock.
     */
    private synchronized void processFilesToRecalculate() {
        ApplicationManager.getApplication().assertReadAccessAllowed();

        ProgressManager.checkCanceled();


        if (myFilesToRecalculate.size() == 0) return;

        Collection<VirtualFile> toRemove = new ArrayList<>();
        try {
            for (var file : myFilesToRecalculate) {
                ProgressManager.checkCanceled();

                // For each queued file, graphs containing it get their edges recalculated;
                // otherwise, for a dynamic file, a graph whose include pattern matches it is reset
                // entirely.
                Consumer<TypeScriptImportGraph> consumer = graph -> {
                    if (graph.containsFile(file)) {
                        recalculateGraphSafe(graph, file);
                    } else if (TypeScriptImportsResolverProvider.checkForDynamicFiles(myProject, file)) {
                        if (graph.includesInPattern(file)) {
                            graph.resetGraph();
                        }
                    }
                };

                myCache.values().forEach(consumer);

                myDetachedFilesCache.values().forEach(consumer);

                // A file is marked done only after every graph in both caches has seen it.
                toRemove.add(file);
            }
        } finally {
            // Runs even on cancellation, so only processed files leave the queue and the rest are
            // handled on the next call.
            myFilesToRecalculate.removeAll(toRemove);
        }
    }

    private static void recalculateGraphSafe(@NotNull TypeScriptImportGraph graph, @NotNull VirtualFile file) {
        try {
            // On failure the graph is reset rather than left half updated.
            graph.recalculateEdges(file);
        } catch (ProcessCanceledException | IllegalStateException e) {
            graph.resetGraph();

            // ProcessCanceledException is a ControlFlowException and is rethrown unlogged; an
            // IllegalStateException is logged and swallowed.
            if (e instanceof ControlFlowException) {
                throw e;
            }
            LOG.error(e);
        }
    }

    private void addToRecalculateQueue(@Nullable VirtualFile file) {
        ApplicationManager.getApplication().assertReadAccessAllowed();

        if (file == null) {
            return;
        }

        for (var graph : myCache.values()) {
            // Graphs not yet initialized are skipped, so they never cause a file to be queued.
            if (!graph.isInitialized()) continue;

            // Config graphs also match on include pattern, letting a file that is not yet an edge
            // still trigger an update.
            if (graph.containsFile(file) || graph.includesInPattern(file)) {
                myFilesToRecalculate.add(file);
                // One queue entry covers every graph, because draining visits all of them.
                return;
            }
        }

        for (var graph : myDetachedFilesCache.values()) {
            if (!graph.isInitialized()) continue;

            if (graph.containsFile(file)) {
                myFilesToRecalculate.add(file);
                return;
            }
        }
    }

    /**
     * PSI entry point; a PsiFile without a virtual file is ignored.
     */
    public void addToRecalculateQueue(@NotNull PsiFile file) {
        ApplicationManager.getApplication().assertReadAccessAllowed();
        VirtualFile virtualFile = file.getVirtualFile();
        if (virtualFile == null) {
            return;
        }

        addToRecalculateQueue(virtualFile);
    }

    public final boolean isConfigInclude(@NotNull VirtualFile file, @NotNull TypeScriptConfig config) {
        ApplicationManager.getApplication().assertReadAccessAllowed();
        // In dumb mode indexes are unavailable, so false is returned without building a graph.
        if (DumbService.isDumb(myProject)) {
            return false;
        }

        TypeScriptImportGraph graph = getGraph(config);

        return graph.containsFile(file);
    }

    /**
     * Clears all four structures; called from the VFS and root listeners, the low-memory watcher
     * and dispose.
     */
    private void reset() {
        myCache.clear();
        myDetachedFilesCache.clear();
        myFilesToRecalculate.clear();
        myTypesFiles.clear();
    }

    @NotNull
    public Set<VirtualFile> getTypesFiles(@NotNull VirtualFile types) {
        Set<VirtualFile> files = myTypesFiles.get(types);
        if (files != null) {
            return files;
        }
        // Computed outside any lock, so concurrent callers may both compute; the first stored set
        // is returned to all.
        Set<VirtualFile> result = calcTypes(types);
        Set<VirtualFile> prev = myTypesFiles.putIfAbsent(types, result);
        return prev != null ? prev : result;
    }

    @NotNull
    public Set<VirtualFile> calcTypes(@NotNull VirtualFile types) {
        Set<VirtualFile> result = new CompactVirtualFileSet();
        // Restricts the project-wide scope to strict descendants of the types directory, excluding
        // the directory itself.
        DelegatingGlobalSearchScope scope = new DelegatingGlobalSearchScope(GlobalSearchScope.allScope(myProject)) {
            @Override
            public boolean contains(@NotNull VirtualFile file) {
                return super.contains(file) && VfsUtilCore.isAncestor(types, file, true);
            }
        };

        // Collects every file of TypeScript file type in the scope; returning true keeps the index
        // scan going.
        FileTypeIndex.processFiles(TypeScriptFileType.INSTANCE, file -> {
            result.add(file);
            return true;
        }, scope);
        return result;
    }

    @Override
    public void dispose() {
        reset();
    }

    @NotNull
    static TypeScriptImportGraph createValue(@NotNull VirtualFile configOrRoot, @NotNull TypeScriptFileImports references, boolean rebuild) {
        // The rebuild flag only changes this debug message; the graph is built from the references
        // alone.
        if (LOG.isDebugEnabled()) {
            LOG.debug("Requested " + (rebuild ? "rebuild" : "build") + " graph for " + configOrRoot.getPath());
        }
        return new TypeScriptImportGraph(references);
    }

}
