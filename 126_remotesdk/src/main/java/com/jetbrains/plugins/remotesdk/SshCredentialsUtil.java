package com.jetbrains.plugins.remotesdk;

import com.intellij.remote.RemoteSdkAdditionalData;

import org.jetbrains.annotations.NotNull;

/** What the SSH connection types of remote SDKs have in common. */
public final class SshCredentialsUtil {
  private SshCredentialsUtil() {
  }

  /** Whether the SDK's connection gives SSH credentials (SSH, an SSH configuration, a deployment server or a Vagrant box). */
  public static boolean producesSshSdkCredentials(@NotNull RemoteSdkAdditionalData data) {
    return RemoteSdkUtil.isSshOrVagrantCredentialType(data.getRemoteConnectionType());
  }
}
