/*
 * Supplies empty GOPATH, sources and bin root lists for any project or module and reports itself
 * as not external. indexGoPathSources asks the VGO settings: with integration enabled it answers
 * NO, so GOPATH sources are not indexed; otherwise it answers UNSURE and leaves the decision open.
 */
package com.selradex.vgo.project;

import com.selradex.project.GoRootsProvider;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ThreeState;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides no GOPATH roots; GOPATH sources are not indexed while VGO integration is enabled.
 */
public class VgoRootsProvider implements GoRootsProvider {
  @NotNull
  public Collection<VirtualFile> getGoPathRoots(@Nullable Project project, @Nullable Module module) {
    return Collections.emptyList();
  }

  @NotNull
  public Collection<VirtualFile> getGoPathSourcesRoots(@Nullable Project project, @Nullable Module module) {
    return Collections.emptyList();
  }

  @NotNull
  public Collection<VirtualFile> getGoPathBinRoots(@Nullable Project project, @Nullable Module module) {
    return Collections.emptyList();
  }

  public boolean isExternal() {
    return false;
  }

  public ThreeState indexGoPathSources(@NotNull Project project) {
    return VgoProjectSettings.getInstance(project).isIntegrationEnabled() ? ThreeState.NO : ThreeState.UNSURE;
  }
}
