/*
 * Answers null for both remote and local overwriting of any target; the private constructor leaves
 * INSTANCE as the one shared object.
 */
package com.jetbrains.plugins.webDeployment;

import org.apache.commons.vfs2.FileObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Decides nothing, so every overwrite is asked about. */
public final class AlwaysAsk implements IgnoreOverwritingStrategy {
  public static final AlwaysAsk INSTANCE = new AlwaysAsk();

  private AlwaysAsk() {
  }

  @Override
  public @Nullable Boolean ignoreRemoteOverwriting(@NotNull FileObject target) {
    return null;
  }

  @Override
  public @Nullable Boolean ignoreLocalOverwriting(@NotNull FileObject target) {
    return null;
  }
}
