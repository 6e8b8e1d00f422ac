package com.jetbrains.plugins.webDeployment;

import org.apache.commons.vfs2.FileObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the user's "always" or "never" answer for overwriting local items for the rest of a transfer; deployed items
 * are left to the strategy it wraps.
 */
public final class PreserveRemoteChangeLocal implements IgnoreOverwritingStrategy {
  private final IgnoreOverwritingStrategy myBase;
  private final boolean myOverwrite;

  public PreserveRemoteChangeLocal(@NotNull IgnoreOverwritingStrategy base, boolean overwrite) {
    myBase = base;
    myOverwrite = overwrite;
  }

  @Override
  public @Nullable Boolean ignoreRemoteOverwriting(@NotNull FileObject target) {
    return myBase.ignoreRemoteOverwriting(target);
  }

  @Override
  public @Nullable Boolean ignoreLocalOverwriting(@NotNull FileObject target) {
    return myOverwrite;
  }
}
