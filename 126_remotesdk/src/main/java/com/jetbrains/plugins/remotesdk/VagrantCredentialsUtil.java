package com.jetbrains.plugins.remotesdk;

import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.VagrantBasedCredentialsHolder;

import org.jetbrains.annotations.NotNull;

/** The SSH credentials of a Vagrant box, which only the Vagrant support can start and read. */
final class VagrantCredentialsUtil {
  private VagrantCredentialsUtil() {
  }

  /** No Vagrant support is installed here: the box's credentials cannot be read, which is an error. */
  static @NotNull RemoteCredentials getAndCheckVagrantRemoteCredentials(@NotNull VagrantBasedCredentialsHolder holder,
                                                                       boolean allowSynchronousInteraction) {
    throw new IllegalStateException(RemoteSdkBundle.message("error.text.vagrant.not.available", holder.getVagrantFolder()));
  }
}
