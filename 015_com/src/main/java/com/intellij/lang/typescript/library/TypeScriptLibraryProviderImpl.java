/*
 * Supplies the TypeScript standard library declaration files for a project and decides which of
 * them apply to a given file. Two volatile fields hold a bundled library set and a current one;
 * the current set starts as a candidate computed against the bundled set. It is swapped under a
 * write action, followed by a project roots change, when the directory watcher or the bundled
 * refresh yields a set with a different modification id. Lookups go through getEffectiveLibrary,
 * which falls back to the bundled set when a custom set becomes invalid. Per-file lists come from
 * tsconfig target, lib names and noLib, or from the configured JS dialect when no config exists;
 * invalid files are filtered out.
 */
package com.intellij.lang.typescript.library;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigService;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ex.ProjectRootManagerEx;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.EmptyRunnable;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.DelegatingGlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.SmartList;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;
import gnu.trove.TIntHashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TypeScriptLibraryProviderImpl implements TypeScriptLibraryProvider {

  public static final Logger LOG = Logger.getInstance(TypeScriptLibraryProviderImpl.class);

  /**
   * Stores the hard-coded version string under TS_LIB_VERSION_KEY and, when the stored value
   * differs or force is set, marks the bundled files dirty and refreshes them, running
   * completeCallback once the refresh ends. In unit-test mode without force, a first run with no
   * stored key only stores the value, so the callback does not run.
   */
  private static void asyncRefreshBundledVersion(@NotNull Runnable completeCallback, @NotNull TypeScriptLibraries bundled, boolean force) {
    String key = PropertiesComponent.getInstance().getValue(TS_LIB_VERSION_KEY);
    if (force || !"4.0.3".equals(key)) {
      PropertiesComponent.getInstance().setValue(TS_LIB_VERSION_KEY, "4.0.3");
      boolean testMode = ApplicationManager.getApplication().isUnitTestMode();
      // A non-null key here means an older version was stored, so the files on disk may be stale
      // and must be refreshed even in tests.
      if (force || !testMode || key != null) {
        LOG.info("Start refreshing typescript libraries");
        List<VirtualFile> list = VfsUtil.markDirty(true, true, VfsUtilCore.toVirtualFileArray(bundled.getFilesToRefresh()));
        // Asynchronous outside tests and synchronous in unit-test mode; the callback runs only
        // after the refresh completes.
        LocalFileSystem.getInstance().refreshFiles(list, !testMode, true, () -> {
          LOG.info("End refreshing typescript libraries");
          completeCallback.run();
        });
      }
    }
  }

  /**
   * Application-wide property (PropertiesComponent.getInstance()) recording the bundled version
   * whose files were last refreshed.
   */
  private static final String TS_LIB_VERSION_KEY = "ts.lib.d.ts.version";

  private final @NotNull Project myProject;
  /**
   * Becomes true once reloadBundledLibraries has swapped in the refreshed copy; after that,
   * invalid bundled files only produce a warning instead of another forced refresh.
   */
  private volatile boolean myBundledRefreshed = false;

  /**
   * May be the very same instance as myBundledLibrary; reloadBundledLibraries and
   * isLibraryOrBundledLibraryFile rely on that identity.
   */
  private volatile @NotNull TypeScriptLibraries myCurrentLibrary;
  private volatile @NotNull TypeScriptLibraries myBundledLibrary;

  public TypeScriptLibraryProviderImpl(@NotNull Project project) {
    myProject = project;
    myBundledLibrary = new TypeScriptLibraries();
    // The bundled set must exist before this line because the candidate is computed against it.
    myCurrentLibrary = TypeScriptLibraryKt.getLibraryCandidate(project, myBundledLibrary);
    TypeScriptServiceDirectoryWatcher.getService(project).addListener(this::reloadLibraries);

    // Started last, after both fields and the listener are set, because the callback reads and
    // replaces them.
    asyncRefreshBundledVersion(this::reloadBundledLibraries, myBundledLibrary, false);
  }

  /**
   * Runs on the dispatch thread as the refresh callback, at most once successfully per provider
   * because of myBundledRefreshed.
   */
  private void reloadBundledLibraries() {
    ApplicationManager.getApplication().assertIsDispatchThread();
    if (myProject.isDisposed()) {
      return;
    }

    if (!myBundledRefreshed) {
      TypeScriptLibraries oldLibrary = myBundledLibrary;
      // The copy is taken outside the write action; only the field swaps and the roots change
      // happen under write access.
      TypeScriptLibraries copy = oldLibrary.copy();
      WriteAction.run(() -> {
        myBundledLibrary = copy;
        // Keeps current and bundled as one instance when they were one before; otherwise the
        // current set would still point at the replaced object.
        if (oldLibrary == myCurrentLibrary) {
          myCurrentLibrary = myBundledLibrary;
        }
        // A roots change is issued only when the copy's modification id differs, and never in
        // unit-test mode.
        if (myBundledLibrary.getModificationId() != oldLibrary.getModificationId() && !ApplicationManager.getApplication().isUnitTestMode()) {
          LOG.info("Refresh roots after updating typescript libraries");
          refreshRoots();
        }
        myBundledRefreshed = true;
      });
    }
  }

  /**
   * Must be called inside a write action, as both callers do via WriteAction.run.
   */
  private void refreshRoots() {
    Logger.getInstance(TypeScriptLibraryProviderImpl.class).info("Root changed for updating the ts library");
    ApplicationManager.getApplication().assertWriteAccessAllowed();
    ProjectRootManagerEx.getInstanceEx(myProject).makeRootsChange(EmptyRunnable.getInstance(), false, true);
  }

  @Override
  public @NotNull Set<VirtualFile> getAllBundledLibraries() {
    Collection<VirtualFile> libs = myBundledLibrary.getAllLibs();
    // Invalid bundled files are dropped here, and may trigger a forced refresh.
    return asSet(filterAndRefreshIfRequiredBundled(libs));
  }

  @Override
  public @NotNull TIntHashSet getEffectiveLibrariesIds() {
    TypeScriptLibraries library = getEffectiveLibrary();
    return library.getAllIds();
  }

  @Override
  public @NotNull Set<VirtualFile> getAllCustomLibraries() {
    // The volatile field is read once so that isBundled and getAllLibs see the same instance.
    TypeScriptLibraries library = myCurrentLibrary;
    return library.isBundled() ? Collections.emptySet() : asSet(filterAndRefreshIfRequired(library.getAllLibs(), library));
  }

  @Override
  public @NotNull TIntHashSet getLibrariesIds(boolean bundled) {
    // Reads the fields directly, without the invalid-set fallback of getEffectiveLibrary.
    return bundled ? myBundledLibrary.getAllIds() : myCurrentLibrary.getAllIds();
  }

  @Override
  public Collection<VirtualFile> getCurrentLibraries() {
    TypeScriptLibraries library = getEffectiveLibrary();
    return filterAndRefreshIfRequired(library.getAllLibs(), library);
  }

  @Override
  public @NotNull GlobalSearchScope getFileTypeRestrictedScope(@NotNull GlobalSearchScope moduleAndLibraryScope,
                                                               @NotNull VirtualFile file) {
    Collection<TypeScriptConfig> includes = getIncludeConfigs(file);
    TypeScriptLibraries library = getEffectiveLibrary();
    // Adds the file's predefined libraries, as chosen from its tsconfig, to the given scope.
    Collection<VirtualFile> tsLibs = filterAndRefreshIfRequired(getPredefinedLibrariesImpl(file, includes, library), library);
    GlobalSearchScope resultScope = moduleAndLibraryScope.uniteWith(GlobalSearchScope.filesScope(myProject, tsLibs));

    TypeScriptConfigService configService = TypeScriptConfigService.Provider.get(myProject);
    // Without any tsconfig the scope is narrowed to TypeScript file types only.
    if (!configService.hasConfigs()) {
      return GlobalSearchScope.getScopeRestrictedByFileTypes(resultScope, TypeScriptUtil.TYPESCRIPT_FILE_TYPES_ARRAY);
    }
    else {
      // Computed once per call and captured, so each contains check reuses the same access
      // condition.
      final Condition<VirtualFile> accessScope = configService.getAccessScope(file);
      return new DelegatingGlobalSearchScope(resultScope) {
        @Override
        public boolean contains(@NotNull VirtualFile file) {
          if (!super.contains(file)) {
            return false;
          }
          // A file in the combined scope is accepted when the config's access scope allows it;
          // otherwise only TypeScript files pass.
          if (accessScope.value(file)) {
            return true;
          }
          // TypeScript files are always included
          return TypeScriptUtil.isTypeScriptFile(file);
        }
      };
    }
  }

  @Override
  public boolean isLibraryFile(@Nullable VirtualFile file) {
    if (file == null) {
      return false;
    }
    return myCurrentLibrary.includeFile(file);
  }

  @Override
  public boolean isLibraryOrBundledLibraryFile(@Nullable VirtualFile file) {
    if (file == null) {
      return false;
    }

    // The second lookup is skipped when both fields hold the same instance, since it would repeat
    // the first.
    return myCurrentLibrary.includeFile(file) ||
           myBundledLibrary != myCurrentLibrary && myBundledLibrary.includeFile(file);
  }

  @Override
  public boolean isLibraryFileName(@NotNull String fileName) {
    return myCurrentLibrary.includeFileWithName(fileName);
  }

  /**
   * Listener for the service directory watcher and target of the fallback in getEffectiveLibrary;
   * runs on the dispatch thread and swaps only when the modification id changed.
   */
  private void reloadLibraries() {
    ApplicationManager.getApplication().assertIsDispatchThread();
    TypeScriptLibraries newLibraries = TypeScriptLibraryKt.getLibraryCandidate(myProject, myBundledLibrary);
    if (newLibraries.getModificationId() != myCurrentLibrary.getModificationId()) {
      WriteAction.run(() -> {
        myCurrentLibrary = newLibraries;
        refreshRoots();
      });
    }
  }

  @Override
  public @Nullable VirtualFile findLibraryByShortName(@NotNull String shortLibraryName) {
    // Returns null when the effective set has no library with that short name.
    return getEffectiveLibrary().getLibraryByName(shortLibraryName);
  }

  /**
   * Invalid bundled files before the first completed refresh start a forced refresh; afterwards
   * they are only logged. Either way, invalid entries are removed from the result.
   */
  private @NotNull Collection<VirtualFile> filterAndRefreshIfRequiredBundled(@NotNull Collection<VirtualFile> libs) {
    boolean hasInvalidFiles = VfsUtilCore.hasInvalidFiles(libs);
    if (hasInvalidFiles) {
      if (!myBundledRefreshed) {
        asyncRefreshBundledVersion(this::reloadBundledLibraries, myBundledLibrary, true);
      }
      else {
        LOG.warn("Some of the typescript library files are invalidated after refresh");
      }
    }
    // Returns the original collection when all files are valid, otherwise a new Set of just the
    // valid ones.
    return hasInvalidFiles ? libs.stream().filter(VirtualFile::isValid).collect(Collectors.toSet()) : libs;
  }

  /**
   * Custom sets are filtered the same way but never trigger a refresh.
   */
  private @NotNull Collection<VirtualFile> filterAndRefreshIfRequired(@NotNull Collection<VirtualFile> libs, @NotNull TypeScriptLibraries library) {
    if (library.isBundled()) {
      return filterAndRefreshIfRequiredBundled(libs);
    }
    else if (VfsUtilCore.hasInvalidFiles(libs)) {
      return libs.stream().filter(VirtualFile::isValid).collect(Collectors.toSet());
    }
    return libs;
  }

  @Override
  public @NotNull Set<VirtualFile> getPredefinedLibraries(@NotNull VirtualFile file) {
    TypeScriptLibraries library = getEffectiveLibrary();
    return asSet(filterAndRefreshIfRequired(getPredefinedLibrariesImpl(file, getIncludeConfigs(file), library), library));
  }

  /**
   * Zero configs give an empty list; with several, the nearest parent config of the file is
   * preferred. If that fails to parse, or there is only one config, the first config is parsed,
   * and a null parse result gives an empty list.
   */
  private @NotNull Collection<TypeScriptConfig> getIncludeConfigs(@NotNull VirtualFile file) {
    TypeScriptConfigService service = TypeScriptConfigService.Provider.get(myProject);
    List<VirtualFile> files = service.getConfigFiles();
    if (files.size() == 0) {
      return Collections.emptyList();
    }
    if (files.size() > 1) {
      VirtualFile config = TypeScriptConfigUtil.getNearestParentConfigFile(file, files);
      TypeScriptConfig preferableConfig = service.parseConfigFile(config);
      if (preferableConfig != null) {
        return Collections.singleton(preferableConfig);
      }
    }
    return ContainerUtil.createMaybeSingletonList(service.parseConfigFile(files.get(0)));
  }

  public @NotNull Set<VirtualFile> getPredefinedLibrariesImpl(@NotNull VirtualFile file,
                                                              @NotNull Collection<TypeScriptConfig> includes,
                                                              @NotNull TypeScriptLibraries library) {
    if (includes.isEmpty()) {
      // Without a config, an ECMA6 dialect selects ES6 libraries and any other dialect ES5.
      JSLanguageDialect configuredJSVersion = DialectDetector.getConfiguredJSVersion(file, myProject);
      TypeScriptConfig.LanguageTarget target = configuredJSVersion.getOptionHolder().isECMA6
                                               ? TypeScriptConfig.LanguageTarget.ES6
                                               : TypeScriptConfig.LanguageTarget.ES5;
      return getLibraries(target, Collections.emptyList(), library);
    }
    List<String> additionalLibs = null;
    TypeScriptConfig.LanguageTarget target = null;
    ThreeState noLib = ThreeState.UNSURE;
    for (TypeScriptConfig config : includes) {
      // noLib ends as YES only when every config sets it; see mergeFlags.
      noLib = mergeFlags(noLib, config.noLib());
      boolean hasNoLibOption = config.noLib();
      // Only configs without noLib and without an explicit lib option contribute a target, and the
      // highest level wins: ES5 then ES6 gives ES6, while a tie keeps the earlier target.
      if (!hasNoLibOption && config.getRawCompilerOption("lib") == null) {
        TypeScriptConfig.LanguageTarget tempTarget = getDefaultLibraryTarget(config);
        target = target != null && tempTarget.getLevel() <= target.getLevel() ? target : tempTarget;
      }
      // Lib names are collected from every config, including ones with noLib set.
      Collection<String> names = config.getLibNames();
      if (!names.isEmpty()) {
        if (additionalLibs == null) {
          additionalLibs = new SmartList<>();
        }
        additionalLibs.addAll(names);
      }
    }
    if (noLib == ThreeState.YES) {
      return Collections.emptySet();
    }
    else {
      // The target stays null when every config had noLib or a lib option, and null is passed on
      // to getLibsForTarget.
      return getLibraries(target, additionalLibs == null ? Collections.emptyList() : additionalLibs, library);
    }
  }

  /**
   * Combines the flag over configs: UNSURE with true gives YES, YES with false gives NO, and NO
   * stays NO whatever follows.
   */
  private static ThreeState mergeFlags(@NotNull ThreeState state, boolean newValue) {
    return ThreeState.fromBoolean(state == ThreeState.UNSURE ? newValue : state.toBoolean() && newValue);
  }

  private static @NotNull TypeScriptConfig.LanguageTarget getDefaultLibraryTarget(@NotNull TypeScriptConfig config) {
    return config.getLanguageTarget();
  }

  @Override
  public @NotNull Set<VirtualFile> getLibsForTarget(@NotNull Project project, @Nullable TypeScriptConfig.LanguageTarget target) {
    TypeScriptLibraries library = getEffectiveLibrary();
    return library.getLibsForTarget(project, target);
  }

  /**
   * Unites the target's libraries with the libraries found for each extra name; with no extra
   * names the target set itself is returned, not a copy.
   */
  private @NotNull Set<VirtualFile> getLibraries(@Nullable TypeScriptConfig.LanguageTarget target,
                                                 @NotNull List<String> additionalLibs,
                                                 @NotNull TypeScriptLibraries library) {
    Set<VirtualFile> mainLibs = library.getLibsForTarget(myProject, target);
    if (additionalLibs.isEmpty()) {
      return mainLibs;
    }
    else {
      Set<VirtualFile> result = new HashSet<>(mainLibs);
      for (String lib : additionalLibs) {
        result.addAll(library.getLibraries(myProject, lib));
      }
      return result;
    }
  }

  /**
   * Requires read access. An invalid custom set is replaced by the bundled one at once, and
   * reloadLibraries is scheduled on the dispatch thread, expiring if the project is disposed. The
   * bundled set is returned even if its files are invalid.
   */
  private @NotNull TypeScriptLibraries getEffectiveLibrary() {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    TypeScriptLibraries library = myCurrentLibrary;
    if (!library.isBundled()) {
      if (!library.isValid()) {
        library = myBundledLibrary;
        myCurrentLibrary = myBundledLibrary;
        ApplicationManager.getApplication().invokeLater(() -> reloadLibraries(), myProject.getDisposed());
      }
    }
    return library;
  }

  private static @NotNull Set<VirtualFile> asSet(@NotNull Collection<VirtualFile> files) {
    // A Set is returned as the same instance and any other collection is copied into a THashSet.
    return files instanceof Set ? (Set<VirtualFile>)files : new THashSet<>(files);
  }
}
