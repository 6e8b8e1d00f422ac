/*
 * Finds the project's tsconfig and jsconfig files, picks the config that governs a given file, and
 * decides whether one file may see another using import graphs built from those configs. The
 * config file lists are cached values that are recomputed when the VFS structure, the project
 * roots or a config file changes. Each recompute of the TypeScript list first bumps the shared
 * modification tracker, then hands the sorted list to the library updater and to listeners. Access
 * checks go from isAccessible through getAccessScope to getFilterId, and each answer is memoized
 * per pair of file ids until the type invalidation dependency changes.
 */
package com.intellij.lang.typescript.tsconfig;

import com.intellij.lang.javascript.frameworks.modules.JSExactFileReference;
import com.intellij.lang.javascript.modules.NodeModuleUtil;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.typescript.library.TypeScriptLibraryProvider;
import com.intellij.lang.typescript.modules.TypeScriptNodeReference;
import com.intellij.lang.typescript.tsconfig.graph.TypeScriptConfigGraphCache;
import com.intellij.lang.typescript.tsconfig.graph.TypeScriptImportGraph;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootModificationTracker;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileWithId;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.FileTypeIndex;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.containers.ConcurrentIntObjectMap;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.TIntHashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TypeScriptConfigServiceImpl implements TypeScriptConfigService, JSConfigService {
  /**
   * Shared empty result for getPreferableIncludeParentGraphs when no preferable graph contains the
   * file; getFilterId treats it as the signal to fall back.
   */
  private static final TypeScriptImportGraph[] EMPTY_GRAPH_ARRAY = new TypeScriptImportGraph[0];

  @NotNull private final Project myProject;
  @NotNull private final CachedValue<List<VirtualFile>> myTypeScriptConfigs;
  @NotNull private final CachedValue<List<VirtualFile>> myJSConfigs;
  /**
   * The outer key is the scope file id and the inner key is the referenced file id, with the
   * cached isAccessible answer as the value. The outer map has soft values, and the whole
   * structure is discarded when the type invalidation dependency changes.
   */
  private final CachedValue<ConcurrentIntObjectMap<ConcurrentIntObjectMap<Boolean>>> myFilesMappings;
  /**
   * Advanced on every recompute of the TypeScript config list; getTracker returns it and
   * getConfigTracker builds on it.
   */
  private final SimpleModificationTracker myVirtualConfigFilesTracker = new SimpleModificationTracker();
  /**
   * May be null; afterUpdate then skips library updating but still notifies listeners.
   */
  @Nullable private final TypeScriptConfigLibraryUpdater myUpdater;
  @NotNull private final TypeScriptConfigGraphCache myConfigGraphCache;
  /**
   * Copy-on-write list, so listeners can be added while afterUpdate is iterating over it.
   */
  private final Collection<TypeScriptConfigsChangedListener> myListeners = ContainerUtil.createLockFreeCopyOnWriteList();
  @NotNull private final PsiManager myManager;
  private final TypeScriptLibraryProvider myLibraryProvider;

  public TypeScriptConfigServiceImpl(@NotNull Project project) {
    myProject = project;
    myUpdater = project.getService(TypeScriptConfigLibraryUpdater.class);
    myConfigGraphCache = TypeScriptConfigGraphCache.getService(project);
    myManager = PsiManager.getInstance(project);
    myLibraryProvider = TypeScriptLibraryProvider.getService(project);

    // Each provider runs lazily on the first getValue and again after any dependency it registered
    // has changed.
    myTypeScriptConfigs = CachedValuesManager.getManager(myProject).createCachedValue(new TypeScriptCachedConfigsProvider(), false);
    myJSConfigs = CachedValuesManager.getManager(myProject).createCachedValue(new JSCachedConfigsProvider(), false);
    myFilesMappings = CachedValuesManager.getManager(myProject).createCachedValue(
      () -> CachedValueProvider.Result
        .create(ContainerUtil.createConcurrentIntObjectSoftValueMap(), JSTypeUtils.getTypeInvalidationDependency()), false);
  }

  /**
   * Called from TypeScriptCachedConfigsProvider.getFiles, so the tracker moves before listeners
   * receive the new list.
   */
  private void beforeUpdate() {
    myVirtualConfigFilesTracker.incModificationCount();
  }

  public boolean isEnabled() {
    return true;
  }

  @Override
  public boolean isAccessible(@NotNull VirtualFile scope, @NotNull VirtualFile referenced) {
    // The same-file and dumb-mode shortcuts return true without reading or filling the memo map.
    if (scope.equals(referenced)) return true;
    if (!isEnabled()) return true;
    if (DumbService.isDumb(myProject)) return true;

    // Only files with persistent ids are memoized; any other pair is recomputed on every call.
    if (scope instanceof VirtualFileWithId && referenced instanceof VirtualFileWithId) {
      ConcurrentIntObjectMap<ConcurrentIntObjectMap<Boolean>> filesRefsMap = myFilesMappings.getValue();
      int scopeId = ((VirtualFileWithId)scope).getId();

      ConcurrentIntObjectMap<Boolean> scopeFileMap = filesRefsMap.get(scopeId);
      if (scopeFileMap == null) {
        scopeFileMap = ContainerUtil.createConcurrentIntObjectMap();
        // If another thread inserted a map for this scope first, its map is used, so all answers
        // for one scope land in a single shared map.
        ConcurrentIntObjectMap<Boolean> prevValue = filesRefsMap.putIfAbsent(scopeId, scopeFileMap);
        if (prevValue != null) {
          scopeFileMap = prevValue;
        }
      }
      int refId = ((VirtualFileWithId)referenced).getId();

      Boolean value = scopeFileMap.get(refId);
      // A missing entry triggers the full graph-based check; the answer is stored so later lookups
      // of the same pair skip it.
      if (value == null) {
        value = isAccessibleImpl(scope, referenced);
        scopeFileMap.put(refId, value);
      }
      return value.booleanValue();
    }
    return isAccessibleImpl(scope, referenced);
  }

  @Override
  @NotNull
  public Condition<VirtualFile> getAccessScope(@NotNull VirtualFile scope) {
    ApplicationManager.getApplication().assertReadAccessAllowed();

    // Unlike isAccessible, which answers true in dumb mode, this condition hides every file while
    // indexes are unavailable.
    if (DumbService.isDumb(myProject)) {
      return Conditions.alwaysFalse();
    }

    IntPredicate filterId = getFilterId(scope);
    // The graph work happens once in getFilterId; the returned condition only maps each candidate
    // to its id and tests it.
    return candidate -> filterId.contains(TypeScriptImportGraph.getFileId(candidate));
  }

  @Override
  @NotNull
  public IntPredicate getFilterId(@NotNull VirtualFile scope) {
    ApplicationManager.getApplication().assertReadAccessAllowed();

    if (DumbService.isDumb(myProject)) {
      return el -> false;
    }

    // If the scope is itself in the library set from getLibrariesIds(true), it sees exactly that
    // set, and the same holds for the set from getLibrariesIds(false). Because these checks come
    // before any config lookup, library files are never filtered through project graphs.
    int currentFileId = TypeScriptImportGraph.getFileId(scope);
    TIntHashSet ids = myLibraryProvider.getLibrariesIds(true);
    if (ids.contains(currentFileId)) {
      return ids::contains;
    }

    TIntHashSet customIds = myLibraryProvider.getLibrariesIds(false);
    if (customIds.contains(currentFileId)) {
      return customIds::contains;
    }

    Collection<VirtualFile> configFiles = getConfigFiles();
    // With no tsconfig in the project, every file is accessible.
    if (configFiles.isEmpty()) {
      return el -> true;
    }

    TIntHashSet libraries = myLibraryProvider.getEffectiveLibrariesIds();
    TypeScriptImportGraph[] graphs = getPreferableIncludeParentGraphs(scope, configFiles);

    // When no config's graph includes the scope, the graph the cache builds for the scope file
    // itself is used instead.
    if (graphs.length == 0) {
      TypeScriptImportGraph graph = myConfigGraphCache.getGraph(scope);
      graph.initialize();
      graphs = new TypeScriptImportGraph[]{graph};
    }

    final TypeScriptImportGraph[] finalGraphs = graphs;
    Arrays.stream(finalGraphs).forEach(graph -> graph.initialize());

    // An id passes if it is in the effective libraries or in any chosen graph. A library file that
    // appears in no graph is therefore still accessible.
    return id -> {
      if (libraries.contains(id)) {
        return true;
      }

      for (TypeScriptImportGraph graph : finalGraphs) {
        if (graph.containsId(id)) {
          return true;
        }
      }

      return false;
    };
  }

  private boolean isAccessibleImpl(@NotNull VirtualFile scope, @NotNull VirtualFile file) {
    return getAccessScope(scope).value(file);
  }

  @Override
  @Nullable
  public TypeScriptConfig getPreferableConfig(@NotNull VirtualFile scopeFile) {
    // Mutable copy, so each round can remove the configs it has already tried.
    Collection<VirtualFile> configs = new ArrayList<>(getConfigFiles());

    // Each round parses the configs returned by getNearestParentConfigFiles and returns the first
    // one whose graph includes the file. Otherwise those configs are removed and the lookup
    // repeats over the rest. Cancellation is checked each round because parsing and graph queries
    // can be slow.
    Collection<? extends VirtualFile> preferableConfigs = TypeScriptConfigUtil.getNearestParentConfigFiles(scopeFile, getConfigFiles());
    while (!preferableConfigs.isEmpty()) {
      ProgressManager.checkCanceled();
      Optional<? extends TypeScriptConfig> preferable = StreamEx.of(preferableConfigs)
        .map(this::parseConfigFile)
        .nonNull()
        .filter(el -> configGraphIncludesFile(scopeFile, el))
        .findFirst();
      if (preferable.isPresent()) {
        return preferable.get();
      }

      configs.removeAll(preferableConfigs);
      preferableConfigs = TypeScriptConfigUtil.getNearestParentConfigFiles(scopeFile, configs);
      if (preferableConfigs.isEmpty()) {
        // When the lookup finds nothing more but exactly one config remains, that config is still
        // tried as a last candidate; with two or more left the search stops and returns null.
        if (configs.size() == 1) {
          preferableConfigs = configs;
        }
        else {
          break;
        }
      }
    }
    return null;
  }

  @Override
  public boolean configGraphIncludesFile(@NotNull VirtualFile file, @NotNull TypeScriptConfig tsConfig) {
    return myConfigGraphCache.isConfigInclude(file, tsConfig);
  }

  @NotNull
  private TypeScriptImportGraph[] getPreferableIncludeParentGraphs(@NotNull VirtualFile scopeFile, @NotNull Collection<VirtualFile> configs) {
    if (configs.isEmpty()) {
      TypeScriptImportGraph graph = myConfigGraphCache.getGraph(scopeFile);
      return new TypeScriptImportGraph[]{graph};
    }
    // With a single config there is no nearest-parent filtering: it governs the file whenever its
    // graph includes it, wherever the config sits.
    if (configs.size() == 1) {
      return getIncludeGraphs(scopeFile, getConfigs(configs));
    }

    Collection<? extends VirtualFile> preferableConfigs = TypeScriptConfigUtil.getNearestParentConfigFiles(scopeFile, configs);
    if (!preferableConfigs.isEmpty()) {
      TypeScriptImportGraph[] graphs = getIncludeGraphs(scopeFile, getConfigs(preferableConfigs));
      if (graphs.length != 0) {
        return graphs;
      }
    }

    return EMPTY_GRAPH_ARRAY;
  }

  @NotNull
  private TypeScriptImportGraph[] getIncludeGraphs(@NotNull VirtualFile scopeFile, @NotNull Collection<? extends TypeScriptConfig> configs) {
    TypeScriptImportGraph[] graphs = new TypeScriptImportGraph[configs.size()];
    // Each config maps to its cached graph, and every graph is initialized before containsFile is
    // queried on it.
    TypeScriptImportGraph[] allGraphs = ContainerUtil.map2Array(configs, graphs, config -> myConfigGraphCache.getGraph(config));
    Arrays.stream(allGraphs).forEach(graph -> graph.initialize(true));

    return ContainerUtil.findAllAsArray(allGraphs, graph -> isGraphIncludeFile(graph, scopeFile));
  }

  @Override
  @Nullable
  public TypeScriptConfig getPreferableJSConfig(@NotNull VirtualFile scopeFile) {
    ApplicationManager.getApplication().assertReadAccessAllowed();

    TypeScriptConfig tsConfig = getPreferableConfig(scopeFile);
    if (tsConfig != null) {
      return tsConfig;
    }

    // jsconfig files are consulted only when no tsconfig governs the file.
    List<VirtualFile> configs = myJSConfigs.getValue();
    if (configs.isEmpty()) return null;

    // Only the single nearest jsconfig is considered, and it is accepted by its include patterns
    // rather than by an import graph.
    VirtualFile parent = TypeScriptConfigUtil.getNearestParentConfigFile(scopeFile, configs);
    TypeScriptConfig config = parseConfigFile(parent);
    if (config == null) {
      return null;
    }

    TypeScriptFileImports structure = config.getConfigImportResolveStructure();
    return structure.includesInPattern(scopeFile) ? config : null;
  }

  private static boolean isGraphIncludeFile(@NotNull TypeScriptImportGraph el, @NotNull VirtualFile scopeFile) {
    return el.containsFile(scopeFile);
  }

  @Override
  public void addChangeListener(@NotNull TypeScriptConfigsChangedListener listener) {
    myListeners.add(listener);
  }

  @Override
  public boolean hasConfigs() {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    Collection<VirtualFile> configs = myTypeScriptConfigs.getValue();
    return !configs.isEmpty();
  }

  @Override
  @Nullable
  public TypeScriptConfig parseConfigFile(@Nullable VirtualFile file) {
    return TypeScriptConfigBase.parseAndCacheConfig(file, myManager);
  }

  private void afterUpdate(@NotNull Collection<VirtualFile> configs) {
    if (myUpdater != null) {
      // In tests and headless runs the configs are processed synchronously, so the results are
      // visible at once; otherwise the update is queued. Listeners are notified after either path.
      if (ApplicationManager.getApplication().isUnitTestMode() ||
          ApplicationManager.getApplication().isHeadlessEnvironment()) {
        myUpdater.processConfigsDirectory(configs);
      }
      else {
        myUpdater.queueToUpdate();
      }
    }
    for (TypeScriptConfigsChangedListener listener : myListeners) {
      listener.afterUpdate(configs);
    }
  }

  @Override
  @NotNull
  public ModificationTracker getConfigTracker(@Nullable VirtualFile file) {
    // When there is no file or no governing config, only the global tracker is returned.
    if (file == null) {
      return myVirtualConfigFilesTracker;
    }

    TypeScriptConfig config = getPreferableConfig(file);
    if (config == null) {
      return myVirtualConfigFilesTracker;
    }

    Collection<VirtualFile> dependencies = config.getDependencies();

    // The global count is summed with each dependency's modification count, so the value moves
    // when the config list is recomputed or any dependency file is edited. For example, a global
    // count of 3 with dependencies at 10 and 5 gives 18.
    return () -> {
      long result = myVirtualConfigFilesTracker.getModificationCount();

      for (VirtualFile dependency : dependencies) {
        result += dependency.getModificationCount();
      }
      return result;
    };
  }

  @NotNull
  @Override
  public ModificationTracker getTracker() {
    return myVirtualConfigFilesTracker;
  }

  @Override
  public boolean isImplicitIncludedNodeModulesFile(@NotNull Project project, @NotNull VirtualFile file, @NotNull VirtualFile topDirectory) {
    // Everything under a types directory counts as included. For a JS file that is not CommonJS,
    // only the file the package resolves to under TypeScript resolution counts; all other files
    // are included.
    if (NodeModuleUtil.isTypesDir(topDirectory)) {
      return true;
    }
    PsiFile psiFile = myManager.findFile(file);
    if (psiFile instanceof JSFile && !((JSFile)psiFile).isCommonJSModule()) {
      VirtualFile result = JSExactFileReference.resolveForNpmPackages(topDirectory, TypeScriptNodeReference.TS_PROCESSOR);
      return file.equals(result);
    }
    return true;
  }

  @Override
  @NotNull
  public Set<VirtualFile> getIncludedFiles(@NotNull VirtualFile file) {
    TypeScriptImportGraph graph = myConfigGraphCache.getGraph(file);
    return graph.getNodes();
  }

  @NotNull
  private List<TypeScriptConfig> getConfigs(@NotNull Collection<? extends VirtualFile> files) {
    // Skips the mapping for an empty input; files that fail to parse are dropped from the result.
    if (files.isEmpty()) return Collections.emptyList();
    return ContainerUtil.mapNotNull(files, this::parseConfigFile);
  }

  @Override
  @Deprecated
  @NotNull
  public List<TypeScriptConfig> getConfigs() {
    final List<VirtualFile> files = myTypeScriptConfigs.getValue();
    return getConfigs(files);
  }

  @Override
  @NotNull
  public List<VirtualFile> getConfigFiles() {
    return myTypeScriptConfigs.getValue();
  }

  private abstract class CachedConfigsProvider implements CachedValueProvider<List<VirtualFile>> {
    @NotNull
    @Override
    public final Result<List<VirtualFile>> compute() {
      // Index queries need read access, so every compute runs inside a read action.
      return ReadAction.compute(this::computeInReadAction);
    }

    @NotNull
    protected Result<List<VirtualFile>> computeInReadAction() {
      Collection<VirtualFile> files = getFiles();
      // Dependencies are VFS structure changes, the project roots and each found config file, so
      // editing any config invalidates the list. The list is sorted by path to give callers a
      // stable order.
      Collection<Object> depends = new HashSet<>(files.size() + 2);
      depends.add(VirtualFileManager.VFS_STRUCTURE_MODIFICATIONS);
      depends.add(ProjectRootModificationTracker.getInstance(myProject));
      depends.addAll(files);

      List<VirtualFile> typeScriptFiles = StreamEx.of(files).sorted(Comparator.comparing(VirtualFile::getPath)).toList();
      // While indexes are dumb, EVER_CHANGED makes the list recompute on every access, so a
      // partial result from incomplete indexes is not kept.
      if (DumbService.isDumb(myProject)) {
        depends.add(ModificationTracker.EVER_CHANGED);
      }

      return Result.create(typeScriptFiles, depends);
    }

    @NotNull
    protected abstract Collection<VirtualFile> getFiles();
  }

  private class TypeScriptCachedConfigsProvider extends CachedConfigsProvider {
    @Override
    @NotNull
    protected Collection<VirtualFile> getFiles() {
      // Bumped before querying, so trackers taken from getTracker change as soon as a recompute
      // starts.
      beforeUpdate();

      return FileTypeIndex.getFiles(TypeScriptConfigFileType.INSTANCE, GlobalSearchScope.projectScope(myProject));
    }

    @NotNull
    @Override
    protected Result<List<VirtualFile>> computeInReadAction() {
      // afterUpdate runs inside the same read action and receives the sorted list.
      Result<List<VirtualFile>> compute = super.computeInReadAction();
      afterUpdate(compute.getValue());
      return compute;
    }
  }

  private class JSCachedConfigsProvider extends CachedConfigsProvider {
    @Override
    @NotNull
    protected Collection<VirtualFile> getFiles() {
      // Matches files by exact name within project scope, with no file-type check.
      return FilenameIndex.getVirtualFilesByName(myProject, "jsconfig.json", GlobalSearchScope.projectScope(myProject));
    }
  }
}
