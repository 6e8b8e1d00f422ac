package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.ssh.ForceDisconnectListener;
import com.intellij.ssh.interaction.ConnectionOwner;
import com.intellij.util.EventDispatcher;
import org.apache.commons.vfs2.FileSystemOptions;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the connection pools need of a server: the root URI and the file system options that key a pool, how many
 * connections it may hold, and an immutable copy to keep.
 */
public interface Connectable {
  String getRootUri();

  @NotNull AccessType getAccessType();

  @NotNull FileSystemOptions getConnectionOptions(@NotNull ConnectionOwner connectionOwner,
                                                  @NotNull String title,
                                                  FileTransferConfig.Origin originOption,
                                                  @Nullable EventDispatcher<ForceDisconnectListener> disconnectTrigger,
                                                  @Nullable ProgressIndicator pi);

  int getMaxConnections();

  boolean isBasedOnServer(WebServerConfig server);

  @NotNull Connectable copyToImmutable();
}
