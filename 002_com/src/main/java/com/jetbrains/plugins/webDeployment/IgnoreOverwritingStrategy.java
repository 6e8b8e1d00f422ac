package com.jetbrains.plugins.webDeployment;

import org.apache.commons.vfs2.FileObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Answers, without asking the user, whether a transfer overwrites an item that is already there: true to overwrite,
 * false to keep it, null to ask.
 */
public interface IgnoreOverwritingStrategy {
  /** For an upload: the deployed item that would be overwritten. */
  @Nullable Boolean ignoreRemoteOverwriting(@NotNull FileObject target);

  /** For a download: the local item that would be overwritten. */
  @Nullable Boolean ignoreLocalOverwriting(@NotNull FileObject target);
}
