/*
 * Persists per-workspace TypeScript exclusion data: two flags, a stored format version, lists of
 * excluded file paths and additional root paths, and a set of included JS source package names.
 * All of it lives in one State object, which the platform reads through getState and replaces
 * through loadState, so every accessor reads the current myState instead of caching it. Paths are
 * stored as strings and resolved to VirtualFiles on read. Entries that no longer resolve are
 * pruned from the stored list as a side effect. Writers replace the stored collections with new
 * ones instead of changing them in place.
 */
package com.intellij.lang.typescript.settings.exclude;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ex.ProjectRootManagerEx;
import com.intellij.openapi.util.EmptyRunnable;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.ex.temp.TempFileSystem;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@com.intellij.openapi.components.State(name = "TypeScriptGeneratedFilesManager", storages = @Storage("$WORKSPACE_FILE$"))
public final class TypeScriptExcludeManager implements PersistentStateComponent<TypeScriptExcludeManager.State> {
  /**
   * isProjectProcessed is true only after updateVersion has written this value, so a fresh State
   * (version 0) or one saved with another version reports that the project is unprocessed.
   */
  private static final int VERSION = 3;
  /**
   * Marks paths on the in-memory TempFileSystem; it is used only in unit-test mode, where
   * mapToString adds it and getVirtualFilesFor strips it.
   */
  private static final String TEMP_FILE_PREFIX = "temp:";

  private final Project myProject;

  /**
   * Volatile because loadState swaps the whole object, and readers must see either the old State
   * or the new one.
   */
  private volatile State myState = new State();

  public TypeScriptExcludeManager(Project project) {
    myProject = project;
  }

  @NotNull
  public static TypeScriptExcludeManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, TypeScriptExcludeManager.class);
  }

  public boolean isExcludeDeclarationFiles() {
    return myState.excludeDeclarationFiles;
  }

  public void setExcludeDeclarationFiles(boolean excludeDefinitionFiles) {
    myState.excludeDeclarationFiles = excludeDefinitionFiles;
  }

  public boolean isExcludeGeneratedFiles() {
    return myState.excludeGeneratedFiles;
  }

  /**
   * Resolves the stored excluded paths to files and drops any that no longer exist. Because the
   * result is a set, duplicates shrink it too: stored ["/a", "/b", "/b"] with both files present
   * gives 2 files against 3 paths, so the stored list is rewritten to the two resolved paths.
   */
  @NotNull
  public Collection<VirtualFile> getExcludedPlainFiles() {
    Collection<String> files = getExcludedPaths();

    if (files.isEmpty()) {
      return ContainerUtil.emptyList();
    }

    Set<VirtualFile> filteredFiles = getVirtualFilesFor(files);
    if (filteredFiles.size() != files.size()) {
      updateExcludedFiles(filteredFiles);
    }

    return filteredFiles;
  }

  /**
   * Applies the same pruning as getExcludedPlainFiles to the additional roots; an empty list
   * returns early without touching any file system.
   */
  @NotNull
  public Collection<VirtualFile> getAdditionalRoots() {
    Collection<String> additionalRoots = myState.additionalRoots;
    if (additionalRoots.isEmpty()) {
      return ContainerUtil.emptyList();
    }

    Set<VirtualFile> filteredFiles = getVirtualFilesFor(additionalRoots);
    if (filteredFiles.size() != additionalRoots.size()) {
      updateAdditionalRoots(filteredFiles);
    }
    return filteredFiles;
  }

  /**
   * Returns the stored collection itself, not a copy; the writers below replace it instead of
   * mutating it.
   */
  @NotNull
  public Collection<String> getExcludedPaths() {
    return myState.exactExcludedFiles;
  }

  public synchronized void updateAdditionalRoots(@NotNull Collection<VirtualFile> files) {
    myState.additionalRoots = mapToStrings(files);
  }

  private synchronized void updateExcludedFiles(@NotNull Collection<VirtualFile> files) {
    myState.exactExcludedFiles = mapToStrings(files);
  }

  public int getVersion() {
    return myState.version;
  }

  @Override
  @Nullable
  public State getState() {
    return myState;
  }

  public boolean isProjectProcessed() {
    return myState.version == VERSION;
  }

  public void updateVersion() {
    myState.version = VERSION;
  }

  /**
   * Appends the new paths to a copy of the current list without removing duplicates. Returns false
   * only for empty input, and true otherwise, even when every path was already present.
   */
  public boolean addFiles(@NotNull Collection<VirtualFile> files) {
    if (files.isEmpty()) {
      return false;
    }
    ArrayList<String> result = new ArrayList<>(getExcludedPaths());
    result.addAll(mapToStrings(files));
    myState.exactExcludedFiles = result;
    return true;
  }

  /**
   * Removes every occurrence of the given paths and reports whether anything was removed. Example:
   * with stored ["/a", "/b"], toRemove ["/b", "/c"] leaves ["/a"] and returns true, while toRemove
   * ["/c"] leaves the list untouched and returns false.
   */
  public boolean removeFiles(@NotNull Collection<String> toRemove) {
    if (toRemove.isEmpty()) {
      return false;
    }
    HashSet<String> set = new HashSet<>(toRemove);
    Collection<String> oldCollection = getExcludedPaths();
    List<String> newList = ContainerUtil.filter(oldCollection, path -> !set.contains(path));
    if (newList.size() != oldCollection.size()) {
      myState.exactExcludedFiles = new ArrayList<>(newList);
      return true;
    }
    return false;
  }

  /**
   * Outside unit-test mode tempFileSystem is null, so even a path starting with "temp:" is looked
   * up on the local file system. Paths that don't resolve give null and are dropped by nonNull.
   */
  @NotNull
  private static Set<VirtualFile> getVirtualFilesFor(@NotNull Collection<String> files) {
    LocalFileSystem localFileSystem = LocalFileSystem.getInstance();
    TempFileSystem tempFileSystem = ApplicationManager.getApplication().isUnitTestMode() ? TempFileSystem.getInstance() : null;
    return StreamEx.of(files).map(file -> tempFileSystem != null && file.startsWith(TEMP_FILE_PREFIX)
                                          ? tempFileSystem.findFileByPath(file.substring(TEMP_FILE_PREFIX.length()))
                                          : localFileSystem.findFileByPath(file)).nonNull().toSet();
  }

  @NotNull
  private static List<String> mapToStrings(@NotNull Collection<VirtualFile> files) {
    return ContainerUtil.mapNotNull(files, TypeScriptExcludeManager::mapToString);
  }

  /**
   * Produces the stored form of a file, which is its path. The "temp:" prefix is added only for
   * TempFileSystem files in unit-test mode, matching the form that getVirtualFilesFor reads back.
   */
  @NotNull
  public static String mapToString(@NotNull VirtualFile el) {
    boolean isUnitTestMode = ApplicationManager.getApplication().isUnitTestMode();
    return isUnitTestMode && el.getFileSystem() instanceof TempFileSystem ? TEMP_FILE_PREFIX + el.getPath() : el.getPath();
  }

  public void setFiles(Collection<VirtualFile> files) {
    myState.exactExcludedFiles = mapToStrings(files);
  }

  @Override
  public void loadState(@NotNull State state) {
    myState = state;
  }

  @NotNull
  public Set<String> getIncludedJSSourcePackages() {
    return myState.includedJSSourcePackages;
  }

  public void setIncludedJSSourcePackages(@NotNull Set<String> includedJSSourcePackages) {
    myState.includedJSSourcePackages = includedJSSourcePackages;
  }

  /**
   * Must run on the event dispatch thread, as the assertion checks, and does nothing for a
   * disposed or closed project. Otherwise it requests a roots change around an empty action from
   * ProjectRootManagerEx, inside a write action.
   */
  public void updateProject() {
    ApplicationManager.getApplication().assertIsDispatchThread();
    if (myProject.isDisposed() || !myProject.isOpen()) {
      return;
    }
    WriteAction.run(() -> ProjectRootManagerEx.getInstanceEx(myProject).makeRootsChange(EmptyRunnable.getInstance(), false, true));
  }

  /**
   * Public mutable fields are serialised by the platform. The defaults are shared empty
   * collections, so writers assign fresh collections instead of adding to them.
   */
  public static class State {
    public int version = 0;
    public boolean excludeDeclarationFiles = true;
    public boolean excludeGeneratedFiles = true;

    @NotNull
    public Collection<String> exactExcludedFiles = ContainerUtil.emptyList();
    public Collection<String> additionalRoots = ContainerUtil.emptyList();
    public Set<String> includedJSSourcePackages = Collections.emptySet();
  }
}
