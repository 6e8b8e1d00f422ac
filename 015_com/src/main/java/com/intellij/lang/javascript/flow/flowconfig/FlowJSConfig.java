package com.intellij.lang.javascript.flow.flowconfig;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A read `.flowconfig`: its folder (the Flow root), its include and ignore sections and module mapping. */
public interface FlowJSConfig {
  @NotNull VirtualFile getConfigDirectory();

  boolean isFileIncluded(@NotNull VirtualFile file);

  boolean isFileIgnored(@NotNull VirtualFile file);

  boolean isProjectConfig();

  @Nullable FlowModuleMapping getMapping();

  @NotNull Collection<VirtualFile> resolveModule(@NotNull Project project, @NotNull String unquotedName);
}
