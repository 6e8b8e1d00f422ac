/*
 * Pairs a local file with its remote counterpart and the path mapping that links them, as three
 * public final fields set once at construction; create builds one from outside, as the constructor
 * is protected.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;

import org.apache.commons.vfs2.FileObject;
import org.jetbrains.annotations.NotNull;

/**
 * A local file and its deployed copy, compared under the mapping that joins them.
 */
public class DiffRoot {
  @NotNull public final VirtualFile localFile;
  @NotNull public final FileObject remoteFile;
  @NotNull public final DeploymentPathMapping mapping;

  protected DiffRoot(@NotNull VirtualFile localFile, @NotNull FileObject remoteFile, @NotNull DeploymentPathMapping mapping) {
    this.localFile = localFile;
    this.remoteFile = remoteFile;
    this.mapping = mapping;
  }

  /**
   * Unlike the protected constructor, this can be called from any class.
   */
  @NotNull
  public static DiffRoot create(@NotNull VirtualFile localFile, @NotNull FileObject remoteFile,
                                @NotNull DeploymentPathMapping mapping) {
    return new DiffRoot(localFile, remoteFile, mapping);
  }
}
