package com.intellij.javascript.nodejs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The dependency sections of a package.json, named as their properties.
 */
public enum PackageJsonDependency {
  dependencies, devDependencies, peerDependencies, optionalDependencies, bundledDependencies;

  /** The section a top-level property names ("bundleDependencies" is the other spelling of bundledDependencies), or null. */
  @Nullable
  public static PackageJsonDependency findDependencyByName(@NotNull String name) {
    if ("bundleDependencies".equals(name)) return bundledDependencies;
    for (PackageJsonDependency dependency : values()) {
      if (dependency.name().equals(name)) return dependency;
    }
    return null;
  }
}
