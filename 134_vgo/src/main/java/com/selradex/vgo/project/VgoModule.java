/*
 * Models a VGO project as a dependency with a root directory, an import path and no version. It
 * has two states: dependencies known or dependencies unknown. When they are known, it keeps the
 * dependency collection plus a map from canonical directory path to dependency. When they are
 * unknown, both of those fields are null and a flag is set. getDependencies and findDependencyAt
 * check the flag before touching the null fields. findDependencyAt falls back to the module itself
 * when the path is its own root.
 */
package com.selradex.vgo.project;

import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ObjectUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

/**
 * A {@link VgoDependency} that represents a VGO project.
 */
public class VgoModule implements VgoDependency {
  @NotNull
  private final VirtualFile myRoot;
  @NlsSafe
  private final String myImportPath;
  /**
   * Null together with myDependenciesMap when myDependenciesAreUnknown is true, so any new reader
   * must check the flag first.
   */
  private final Collection<VgoDependency> myDependencies;
  private final Map<String, VgoDependency> myDependenciesMap;
  private final boolean myDependenciesAreUnknown;

  public VgoModule(@NotNull VirtualFile root, @NotNull String importPath, @NotNull Collection<VgoDependency> dependencies) {
    myRoot = root;
    myImportPath = importPath;
    myDependencies = dependencies;
    myDependenciesMap = new HashMap<>();
    for (VgoDependency dependency : myDependencies) {
      // Yields a directory path only for VgoDependencyImpl instances, so other dependency types
      // appear in getDependencies but can never be found by findDependencyAt.
      String path = ObjectUtils.doIfCast(dependency, VgoDependencyImpl.class, VgoDependencyImpl::getDirPath);
      if (path != null) {
        // Keys are canonicalized; if two dependencies share a canonical path, the later one in
        // iteration order replaces the earlier.
        myDependenciesMap.put(FileUtil.toCanonicalPath(path), dependency);
      }
    }
    myDependenciesAreUnknown = false;
  }

  public VgoModule(@NotNull VirtualFile root, @NotNull String importPath) {
    myRoot = root;
    myImportPath = importPath;
    myDependencies = null;
    myDependenciesMap = null;
    myDependenciesAreUnknown = true;
  }

  @TestOnly
  public VgoModule(@NotNull VirtualFile root, @NotNull String importPath, @NotNull Map<String, VgoDependency> dependencies) {
    myRoot = root;
    myImportPath = importPath;
    myDependencies = dependencies.values();
    myDependenciesMap = dependencies;
    myDependenciesAreUnknown = false;
  }

  @NotNull
  @Override
  public VirtualFile getRoot() {
    return myRoot;
  }

  @Override
  @NotNull
  public String getImportPath() {
    return myImportPath;
  }

  @Override
  @Nullable
  public String getVersion() {
    return null;
  }

  @NotNull
  public Collection<VgoDependency> getDependencies() {
    // Returns an empty list rather than the null field when dependencies are unknown.
    return myDependenciesAreUnknown ? Collections.emptyList() : myDependencies;
  }

  public VgoDependency findDependencyAt(@NotNull String filePath) {
    // The path is not canonicalized here, so callers must pass the same canonical form used as map
    // keys to get a hit.
    VgoDependency dependency = myDependenciesAreUnknown ? null : myDependenciesMap.get(filePath);
    if (dependency != null) {
      return dependency;
    }
    // Exact string match against the root path, e.g. root "/work/app" with "/work/app" returns
    // this module, while "/work/app/sub" returns null unless a dependency is keyed there.
    return filePath.equals(getRoot().getPath()) ? this : null;
  }

  public boolean dependenciesAreUnknown() {
    return myDependenciesAreUnknown;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    VgoModule vgoModule = (VgoModule)o;
    // The lookup map is not compared; two unknown-dependency modules with equal root and import
    // path are equal because both collections are null.
    return Objects.equals(myRoot, vgoModule.myRoot) &&
           Objects.equals(myImportPath, vgoModule.myImportPath) &&
           myDependenciesAreUnknown == vgoModule.myDependenciesAreUnknown &&
           Objects.equals(myDependencies, vgoModule.myDependencies);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myRoot, myImportPath, myDependenciesAreUnknown, myDependencies);
  }

  @Override
  public String toString() {
    return "GoModule{" + myImportPath + "}";
  }
}
