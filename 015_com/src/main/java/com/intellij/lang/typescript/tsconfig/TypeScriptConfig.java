package com.intellij.lang.typescript.tsconfig;

import com.intellij.openapi.vfs.VirtualFile;
import java.util.Collection;
import org.jetbrains.annotations.NotNull;

/** A parsed tsconfig.json (or jsconfig.json): its file and the compiler options the code model reads. */
public interface TypeScriptConfig {
  /** The config file itself. */
  @NotNull VirtualFile getConfigFile();

  /** The folder the config's paths are relative to. */
  @NotNull VirtualFile getConfigDirectory();

  /** A config made for a folder without a file of its own. */
  boolean isDirectoryBased();

  /** A jsconfig.json rather than a tsconfig.json. */
  boolean isJSConfig();

  @NotNull Collection<String> getIncludePatterns();

  @NotNull Collection<String> getExcludePatterns();

  boolean allowJs();

  boolean allowSyntheticDefaultImports();

  boolean noImplicitAny();

  boolean noImplicitThis();

  boolean strictNullChecks();

  boolean strictBindCallApply();

  boolean keyofStringsOnly();

  boolean suppressExcessPropertyChecks();
}
