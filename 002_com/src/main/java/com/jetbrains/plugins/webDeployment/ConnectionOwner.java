package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

/**
 * The deployment's older owner of connections: the SSH layer's owner that also ends what is registered with it.
 *
 * @deprecated use {@link com.intellij.ssh.interaction.ConnectionOwner}
 */
@Deprecated
public interface ConnectionOwner extends com.intellij.ssh.interaction.ConnectionOwner {
  void registerDisposable(@NotNull Disposable disposable);
}
