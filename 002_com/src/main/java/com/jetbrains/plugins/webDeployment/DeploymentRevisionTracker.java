package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.util.ThrowableComputable;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;

/**
 * Keeps, per local file and server, the remote file as it was last transferred (its timestamp and content): the base
 * that a later upload compares the remote file with before it overwrites it.
 */
public interface DeploymentRevisionTracker extends com.intellij.openapi.Disposable {
  /** A tracker that keeps nothing. */
  DeploymentRevisionTracker DEAF = new DeploymentRevisionTracker() {
    @Override
    public @Nullable Revision getBaseRevision(@NotNull String localPath, @NotNull Deployable server) {
      return null;
    }

    @Override
    public void putBaseRevision(@NotNull String localPath,
                                @NotNull Deployable server,
                                @Nullable ThrowableComputable<Revision, IOException> revisionFactory) {
    }
  };

  @Nullable Revision getBaseRevision(@NotNull String localPath, @NotNull Deployable server);

  /** Nothing to close: trackers keep their revisions in memory. */
  @Override
  default void dispose() {
  }

  /** A null factory forgets the file's base revision. */
  void putBaseRevision(@NotNull String localPath,
                       @NotNull Deployable server,
                       @Nullable ThrowableComputable<Revision, IOException> revisionFactory) throws IOException;

  final class Revision {
    public final long timestamp;
    public final byte @NotNull [] content;

    public Revision(long timestamp, byte @NotNull [] content) {
      this.timestamp = timestamp;
      this.content = content;
    }
  }
}
