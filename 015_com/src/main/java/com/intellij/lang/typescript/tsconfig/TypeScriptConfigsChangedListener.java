package com.intellij.lang.typescript.tsconfig;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

/** Told the project's config files each time the config service finds them anew. */
public interface TypeScriptConfigsChangedListener {
  void afterUpdate(@NotNull Collection<VirtualFile> configs);
}
