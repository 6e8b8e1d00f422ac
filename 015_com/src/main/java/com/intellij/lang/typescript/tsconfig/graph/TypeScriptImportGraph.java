/*
 * Builds and maintains a directed graph of TypeScript files, starting from the root files that the
 * searcher supplies and following each file's outgoing references as the searcher reports them.
 * Nodes are int file ids mapped to files, with forward and reverse adjacency lists that are kept
 * in step. The graph is built lazily on first access under the write lock; queries take the read
 * lock and return copied sets. recalculateEdges replaces one file's outgoing edges, then drops
 * every node no longer reachable from the roots and clears the attached user data.
 */
package com.intellij.lang.typescript.tsconfig.graph;

import com.intellij.lang.typescript.tsconfig.TypeScriptFileImports;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.util.ProgressIndicatorUtils;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWithId;
import com.intellij.util.graph.Graph;
import com.intellij.util.keyFMap.KeyFMap;

import gnu.trove.THashSet;
import gnu.trove.TIntArrayList;
import gnu.trove.TIntObjectHashMap;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class presents a strict graph of TypeScript references.
 */
public final class TypeScriptImportGraph implements Graph<VirtualFile> {
  /**
   * Shared result for ids with no adjacency list; rejecting single-element add keeps callers from
   * growing this one instance, so real lists must come from getOrInitMapFor.
   */
  private static final TIntArrayList EMPTY_VALUE = new TIntArrayList() {
    @Override
    public void add(int val) {
      throw new IllegalStateException("Default list must be immutable");
    }
  };
  
  /**
   * Ids of the root files, set during a build; null before the first build and after resetGraph.
   */
  private int[] myRootNodes;
  /**
   * Per-graph data that lasts only until the next edge change or reset, since both replace it with
   * the empty map.
   */
  private KeyFMap myUserData;
  
  /**
   * Forward edges keyed by source id; every id in a list here must also appear once per edge in
   * myInEdges under the destination id.
   */
  private final @NotNull TIntObjectHashMap<TIntArrayList> myOutEdges;
  /**
   * Reverse edges keyed by destination id, holding the ids of the files that reference it.
   */
  private final @NotNull TIntObjectHashMap<TIntArrayList> myInEdges;
  /**
   * Id-to-file table that defines which nodes exist; getNode and copyAsFiles resolve ids through
   * it.
   */
  private final @NotNull TIntObjectHashMap<VirtualFile> myIds;
  private final @NotNull TypeScriptFileImports mySearcher;
  /**
   * Read without the lock as a fast path, but only set to true under the write lock, after the
   * whole build has succeeded.
   */
  private final AtomicBoolean myInitialized;
  private final ReentrantReadWriteLock myLock;

  public TypeScriptImportGraph(@NotNull TypeScriptFileImports searcher) {
    myInitialized = new AtomicBoolean(false);
    myLock = new ReentrantReadWriteLock();
    myOutEdges = new TIntObjectHashMap<>();
    myInEdges = new TIntObjectHashMap<>();
    mySearcher = searcher;
    myIds = new TIntObjectHashMap<>();
    myUserData = KeyFMap.EMPTY_MAP;
  }

  /**
   * @see TypeScriptImportGraph#initialize(boolean)
   */
  public TypeScriptImportGraph initialize() {
    initialize(false);
    return this;
  }

  /**
   * Ensures that the graph initialized
   * @param tryOnly don't start blocking write lock operation (use write lock tryLock instead)
   * @return true if the graph was already initialized, false if it was built by this call or the lock was not acquired
   */
  public boolean initialize(boolean tryOnly) {
    // Fast path that takes no lock once a build has finished.
    if (myInitialized.get()) {
      return true;
    }

    final Lock writeLock = myLock.writeLock();

    // With tryOnly, a busy lock makes this return false at once instead of waiting.
    if (tryOnly) {
      if (!writeLock.tryLock()) {
        return false;
      }
      else {
        return runUnderWriteLock(writeLock);
      } 
    } 

    // Blocks until the write lock is held while still honouring progress cancellation; the lock is
    // released inside runUnderWriteLock.
    ProgressIndicatorUtils.awaitWithCheckCanceled(
      writeLock,
      10,
      TimeUnit.MILLISECONDS
    );

    return runUnderWriteLock(writeLock);
  }

  public <T> void putUserData(@NotNull Key<T> key, @NotNull T value) {
    final Lock lock = myLock.writeLock();
    lock.lock();
    try {
      myUserData = myUserData.plus(key, value);
    } finally {
      lock.unlock();
    }
  }

  public @Nullable <T> T getUserData(@NotNull Key<T> key) {
    final Lock lock = myLock.readLock();
    lock.lock();
    try {
      return myUserData.get(key);
    } finally {
      lock.unlock();
    }
  }

  /**
   * Precondition: the caller already holds writeLock; this method always releases it in finally,
   * so callers must not unlock it again.
   */
  private boolean runUnderWriteLock(@NotNull Lock writeLock) {
    try {
      // Rechecked under the lock because another thread may have finished the build while this one
      // waited.
      if (myInitialized.get()) {
        return true;
      }

      logStartGraphBuilding(mySearcher);

      final Set<VirtualFile> files = mySearcher.getRootFiles();

      // Only root ids are stored here; the root files become nodes through the traversal that
      // follows.
      myRootNodes = extractIdsForFiles(files);

      ProgressManager.checkCanceled();
      // Cancellation is checked on every traversal step, so a long build can be aborted midway.
      add(files, true);
      myInitialized.set(true);

      logEndGraphBuilding(this);
    } catch (ProcessCanceledException e) {
      resetGraph();
      throw e;
    } finally {
      writeLock.unlock();
    }

    // Reached only after this call built the graph, so false means built now, not failure.
    return false;
  }
  
  private static int[] extractIdsForFiles(@NotNull Collection<VirtualFile> files) {
    return StreamEx.of(files).mapToInt(TypeScriptImportGraph::getFileId).toArray();
  }

  public @NotNull Collection<VirtualFile> getRoots() {
    initialize();

    final Lock lock = myLock.readLock();
    lock.lock();
    try {
      return copyAsFiles(myRootNodes);
    } finally {
      lock.unlock();
    }
  }

  private @NotNull Set<VirtualFile> copyAsFiles(int @NotNull [] elements) {
    return IntStream.of(elements)
      .mapToObj(this::getNode)
      .collect(Collectors.toSet());
  }

  @Override
  public @NotNull Set<VirtualFile> getNodes() {
    initialize();

    final Lock lock = myLock.readLock();
    lock.lock();
    try {
      return copyAsFiles(myIds.keys());
    } finally {
      lock.unlock();
    }
  }

  public boolean isInitialized() {
    return myInitialized.get();
  }

  public boolean containsFile(@NotNull VirtualFile file) {
    return containsId(getFileId(file));
  }

  public boolean containsId(int fileId) {
    initialize();

    final Lock lock = myLock.readLock();
    lock.lock();
    try {
      return myIds.contains(fileId);
    } finally {
      lock.unlock();
    }
  }

  /**
   * Requires the file to already be a node; validate throws IllegalStateException otherwise, after
   * initialize has possibly built the graph.
   */
  public void recalculateEdges(@NotNull VirtualFile file) {
    logStartGraphUpdating(this, file);

    initialize();
    validate(file);

    final Set<VirtualFile> newFiles = mySearcher.getOutFiles(file);
    recalculateEdges(file, newFiles);

    logEndGraphUpdating(this);
  }

  @Override
  public @NotNull Iterator<VirtualFile> getIn(@NotNull VirtualFile file) {
    initialize();
    // Returns an iterator over a copied set, so callers can iterate after the read lock is
    // released and later edits don't affect it.
    return getValueUnderLock(file, myInEdges).iterator();
  }

  @Override
  public @NotNull Iterator<VirtualFile> getOut(@NotNull VirtualFile file) {
    initialize();
    return getValueUnderLock(file, myOutEdges).iterator();
  }

  public final @NotNull TypeScriptFileImports getFileImports() {
    return mySearcher;
  }

  private @NotNull Set<VirtualFile> getValueUnderLock(@NotNull VirtualFile file, TIntObjectHashMap<TIntArrayList> mapFrom) {
    final Lock lock = myLock.readLock();
    lock.lock();
    try {
      final TIntArrayList result = getOrDefault(mapFrom, getFileId(file));
      return copyAsFiles(result.toNativeArray());
    } finally {
      lock.unlock();
    }
  }

  public boolean includesInPattern(@NotNull VirtualFile file) {
    return mySearcher.includesInPattern(file);
  }

  /**
   * Compares the stored and fresh out-files as sets, and only then takes the write lock to rewire
   * the file.
   */
  private void recalculateEdges(@NotNull VirtualFile file, @NotNull Set<VirtualFile> newOutFiles) {
    final int fileId = getFileId(file);
    final Set<VirtualFile> oldOutFiles = getValueUnderLock(file, myOutEdges);
    // Example: stored {B, C} and fresh {C, B} have equal sizes and full containment, so nothing
    // changes; fresh {B, C, D} has size 3 against 2 and triggers the rebuild.
    if (oldOutFiles.size() == newOutFiles.size() && newOutFiles.containsAll(oldOutFiles)) {
      return;
    }

    final Lock lock = myLock.writeLock();
    lock.lock();
    try {
      // Detaches the file from the in-lists of its old destinations and empties its out-list, so
      // the add below can append the new edges without duplicating them.
      removeOutNodesRecursive(fileId);
      add(file, newOutFiles);
      // Files that only the old edges reached are pruned here; the call takes the read lock while
      // holding the write lock, which a reentrant read-write lock permits.
      removeNotAvailableFromRoots();

      myUserData = KeyFMap.EMPTY_MAP;

      assert myIds.size() >= myRootNodes.length;
    } finally {
      lock.unlock();
    }
  }

  /**
   * Unlike the traversal add, the file itself is written even if already present, so its edges are
   * always rewired; only destinations not yet known are explored further, without cancellation
   * checks.
   */
  private void add(@NotNull VirtualFile file, @NotNull Collection<VirtualFile> newOutFiles) {
    final int fileId = getFileId(file);
    myIds.put(fileId, file);
    addEdges(myOutEdges, file, newOutFiles);

    final ArrayList<VirtualFile> toCheck = new ArrayList<>(newOutFiles.size());
    newOutFiles.forEach(el -> {
      toCheck.add(el);
      addEdge(myInEdges, el, fileId);
    });

    add(toCheck, false);
  }

  /**
   * Callers must not add to the returned list, because a missing key yields the shared immutable
   * default.
   */
  private static @NotNull TIntArrayList getOrDefault(@NotNull TIntObjectHashMap<TIntArrayList> map, int value) {
    final TIntArrayList list = map.get(value);
    return list == null ? EMPTY_VALUE : list;
  }

  /**
   * Detaches one node's outgoing edges: for each destination it removes this id from the
   * destination's in-list, then clears the node's own out-list.
   */
  private void removeOutNodesRecursive(int fileId) {
    final TIntArrayList oldOut = getOrDefault(myOutEdges, fileId);
    oldOut.forEach(oldDestination -> {
      final TIntArrayList inForOldValue = getOrDefault(myInEdges, oldDestination);
      final int index = inForOldValue.indexOf(fileId);

      // A missing back edge means the two maps disagree; the error names both files' paths.
      if (index == -1) {
        final VirtualFile node = getNode(oldDestination);
        assert node != null;
        final VirtualFile fileNode = getNode(fileId);
        assert fileNode != null;

        throw new IllegalStateException("Inconsistent graph in: " + fileNode.getPath() + " out: " + node.getPath());
      }

      inForOldValue.remove(index);
      return true;
    });

    // Guarded so a node without an out-list never touches the shared default list.
    if (oldOut.size() > 0) {
      oldOut.clear();
    }
  }

  /**
   * Example: roots {R} with R→A→B; after A loses its edges, reachable is {R, A} while ids are {R,
   * A, B}, so B is removed.
   */
  private void removeNotAvailableFromRoots() {
    final Set<VirtualFile> availableFromRoot = getAvailableFromRoots();

    // Equal sizes mean every node is reachable, because reachable nodes are always a subset of the
    // ids.
    if (availableFromRoot.size() == myIds.size()) {
      return;
    }

    int[] idsBefore = myIds.keys();
    final Set<VirtualFile> toRemove = new HashSet<>(copyAsFiles(idsBefore));
    toRemove.removeAll(availableFromRoot);

    // All removed nodes are detached first, while every in-list still exists; removing maps
    // earlier could hand a removed destination the empty default, fail the index lookup and throw.
    toRemove.forEach(el -> removeOutNodesRecursive(getFileId(el)));

    // Dropping a removed node's in-list is enough here, because its remaining referrers are also
    // unreachable and were detached above.
    toRemove.forEach(el -> {
      final int elId = getFileId(el);
      myOutEdges.remove(elId);
      myInEdges.remove(elId);
    });

    // Ids go last, since the detaching step above can still resolve ids to files for its error
    // message.
    toRemove.forEach(el -> myIds.remove(getFileId(el)));
  }

  /**
   * Despite the declared exception, both checks throw IllegalStateException.
   */
  private void validate(@NotNull VirtualFile file) throws IllegalArgumentException {
    if (!myInitialized.get()) {
      throw new IllegalStateException("The graph is not initialized");
    }
    if (!myIds.contains(getFileId(file))) {
      throw new IllegalStateException("No such node present in the graph");
    }
  }

  private @Nullable VirtualFile getNode(int id) {
    return myIds.get(id);
  }

  /**
   * Breadth-first walk over out-edges from the roots; the result set both collects the answer and
   * marks visited nodes, so cycles end.
   */
  @NotNull Set<VirtualFile> getAvailableFromRoots() {
    initialize();

    final Lock lock = myLock.readLock();
    lock.lock();
    try {
      final var result = new THashSet<VirtualFile>();
      // Null only when no build has completed, which gives an empty result.
      if (myRootNodes == null) {
        return result;
      }
      final var toCheck = new ArrayDeque<>(copyAsFiles(myRootNodes));

      while (!toCheck.isEmpty()) {
        VirtualFile pop = toCheck.pop();
        // A file may be queued several times through different parents; only its first pop expands
        // it.
        if (!result.add(pop)) {
          continue;
        }

        final TIntArrayList out = getOrDefault(myOutEdges, getFileId(pop));

        out.forEach((el) -> {
          final VirtualFile node = getNode(el);
          if (node == null) {
            throw new IllegalStateException("Graph is inconsistent. Out edges are missing");
          }
          toCheck.add(node);
          return true;
        });
      }

      return result;
    } finally {
      lock.unlock();
    }
  }

  /**
   * Queue-based traversal that registers each new file and asks the searcher for its out-files
   * once; files already in myIds are skipped, which ends cycles and repeated references.
   */
  private void add(@NotNull Collection<VirtualFile> toProcess, boolean checkCanceled) {
    final var toCheck = new ArrayDeque<>(toProcess);
    while (!toCheck.isEmpty()) {
      if (checkCanceled) {
        ProgressManager.checkCanceled();
      }

      final var file = toCheck.pop();
      final int fileId = getFileId(file);

      // The id is the node's identity, so two files with the same id count as one node.
      if (myIds.contains(fileId)) {
        continue;
      }

      myIds.put(fileId, file);

      // The queue may hold files already seen; the membership check above filters them when
      // popped.
      final Set<VirtualFile> outFiles = mySearcher.getOutFiles(file);
      addEdges(myOutEdges, file, outFiles);

      outFiles.forEach((el) -> {
        toCheck.add(el);
        addEdge(myInEdges, el, fileId);
      });
    }
  }

  /**
   * Adds a single edge id, creating the list for the key on first use.
   */
  private static void addEdge(@NotNull TIntObjectHashMap<TIntArrayList> map, @NotNull VirtualFile key, int valueId) {
    final TIntArrayList arr = getOrInitMapFor(map, key);
    arr.add(valueId);
  }

  private static @NotNull TIntArrayList getOrInitMapFor(@NotNull TIntObjectHashMap<TIntArrayList> map, @NotNull VirtualFile key) {
    final int keyId = getFileId(key);
    TIntArrayList arr = map.get(keyId);

    if (arr == null) {
      arr = new TIntArrayList();
      map.put(keyId, arr);
    }
    return arr;
  }

  /**
   * Appends all value ids in one step to the key's list, creating it if needed.
   */
  private static void addEdges(@NotNull TIntObjectHashMap<TIntArrayList> map, @NotNull VirtualFile key, @NotNull Collection<VirtualFile> values) {
    final TIntArrayList arr = getOrInitMapFor(map, key);
    arr.add(values.stream().mapToInt(TypeScriptImportGraph::getFileId).toArray());
  }

  private static void logStartGraphBuilding(TypeScriptFileImports references) {
    if (!TypeScriptConfigGraphCache.LOG.isTraceEnabled()) {
      return;
    }

    TypeScriptConfigGraphCache.LOG.debug("Start building tsconfig graph. Refs: " + references.hashCode());
  }

  /**
   * Returns the graph to its unbuilt state under the write lock, so the next accessor that calls
   * initialize rebuilds it from the searcher.
   */
  public void resetGraph() {
    final ReentrantReadWriteLock.WriteLock lock = myLock.writeLock();
    lock.lock();
    try {
      myInitialized.set(false);
      myIds.clear();
      myOutEdges.clear();
      myInEdges.clear();
      myRootNodes = null;
      myUserData = KeyFMap.EMPTY_MAP;
    } finally {
      lock.unlock();
    }
  }

  private static void logEndGraphBuilding(@NotNull TypeScriptImportGraph graph) {
    if (!TypeScriptConfigGraphCache.LOG.isDebugEnabled()) {
      return;
    }

    TypeScriptConfigGraphCache.LOG.debug("End building tsconfig graph");
    logGraphState(graph);
  }

  /**
   * The node count calls getNodes, which may build the graph as a side effect when debug logging
   * is on.
   */
  static void logStartGraphUpdating(@NotNull TypeScriptImportGraph graph, @NotNull VirtualFile file) {
    if (!TypeScriptConfigGraphCache.LOG.isDebugEnabled()) {
      return;
    }

    TypeScriptConfigGraphCache.LOG.debug(
      "Start updating tsconfig graph." + 
      " Source: " + file.getName() + 
      ". Nodes: " + graph.getNodes().size()
    );
  }

  static void logEndGraphUpdating(@NotNull TypeScriptImportGraph graph) {
    if (!TypeScriptConfigGraphCache.LOG.isDebugEnabled()) {
      return;
    }

    TypeScriptConfigGraphCache.LOG.debug("End updating tsconfig graph");
    logGraphState(graph);
  }

  /**
   * Calls the public accessors, which take the read lock again; this works even during a build
   * under the write lock because initialization has already been flagged by then.
   */
  private static void logGraphState(@NotNull TypeScriptImportGraph graph) {
    if (TypeScriptConfigGraphCache.LOG.isTraceEnabled()) {
      TypeScriptConfigGraphCache.LOG.trace(
        "Graph roots: " + graph.getRoots().size() + 
        ", nodes: " + graph.getNodes().size() + 
        ", available from roots: " + graph.getAvailableFromRoots().size()
      );
    }
  }
  
  /**
   * Uses the file-system id where the file has one, otherwise the hash of its path string, so two
   * different paths with equal hashes map to one node.
   */
  public static int getFileId(@NotNull VirtualFile file) {
    return file instanceof VirtualFileWithId 
           ? ((VirtualFileWithId)file).getId()
           : file.getPath().hashCode();
  }
}
