package com.jetbrains.plugins.remotesdk;

import com.intellij.remote.CredentialsType;
import com.intellij.remote.RemoteCredentialsHolder;

/** A remote SDK reached over SSH with its own host, port and credentials. */
public final class SshCredentialsType extends CredentialsType<RemoteCredentialsHolder> {
  public static final SshCredentialsType INSTANCE = new SshCredentialsType();

  private SshCredentialsType() {
    super(RemoteSdkBundle.message("credentials.type.ssh"), "ssh://");
  }

  public static SshCredentialsType getInstance() {
    return INSTANCE;
  }
}
