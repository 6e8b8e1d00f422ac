package com.intellij.lang.typescript.tsconfig;

import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.Set;

/** What the config service gives beyond the configs: which files a file sees, and the changes of the config list. */
public interface JSConfigService {
  /** The ids of the files that code in the scope file may see. */
  @NotNull IntPredicate getFilterId(@NotNull VirtualFile scope);

  void addChangeListener(@NotNull TypeScriptConfigsChangedListener listener);

  /** Changes each time the config files are found anew. */
  @NotNull ModificationTracker getTracker();

  /** The files the file's imports reach. */
  @NotNull Set<VirtualFile> getIncludedFiles(@NotNull VirtualFile file);

  /** The parsed configs of the project. */
  @NotNull List<TypeScriptConfig> getConfigs();
}
