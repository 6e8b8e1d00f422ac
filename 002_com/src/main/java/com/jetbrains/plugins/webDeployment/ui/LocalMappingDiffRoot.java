package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;

import org.jetbrains.annotations.NotNull;

/**
 * A local file and the mapping under which its deployed copy is looked up once the task is connected.
 */
public class LocalMappingDiffRoot {
  @NotNull public final VirtualFile localFile;
  @NotNull public final DeploymentPathMapping mapping;

  protected LocalMappingDiffRoot(@NotNull VirtualFile localFile, @NotNull DeploymentPathMapping mapping) {
    this.localFile = localFile;
    this.mapping = mapping;
  }

  @NotNull
  public static LocalMappingDiffRoot create(@NotNull VirtualFile localFile, @NotNull DeploymentPathMapping mapping) {
    return new LocalMappingDiffRoot(localFile, mapping);
  }
}
