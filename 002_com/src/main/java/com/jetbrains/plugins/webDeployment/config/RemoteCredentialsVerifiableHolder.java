package com.jetbrains.plugins.webDeployment.config;

import com.intellij.remote.AuthType;
import com.intellij.remote.RemoteCredentialsHolder;
import com.intellij.ssh.SshBackendLibrary;
import com.intellij.ssh.config.unified.ErrorMessageAndField;
import com.intellij.ssh.config.unified.SshCredentialsVerifier;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

import java.util.concurrent.TimeoutException;

/**
 * Login settings that can check themselves: host and port, and for SSH the key file of key-pair logins.
 */
public class RemoteCredentialsVerifiableHolder extends RemoteCredentialsHolder {

  public @Nullable ErrorMessageAndField verify(boolean checkSsh, @NonNls String accessTypeName, boolean fast, long timeoutInMillis,
                                               boolean checkUserName) throws TimeoutException {
    return SshCredentialsVerifier.verify(checkSsh, accessTypeName, fast, timeoutInMillis, checkUserName, getHost(), getPort(),
                                         getUserName(), getAuthType(), getPrivateKeyFile(), SshBackendLibrary.get());
  }

  /** Checks the given settings, leaving the user name out (it is asked for when the connection is made). */
  public static @Nullable ErrorMessageAndField verify(boolean checkSsh, @NonNls String accessTypeName, boolean fast, long timeoutInMillis,
                                                      String host, int port, AuthType authType, String privateKeyFile)
    throws TimeoutException {
    return SshCredentialsVerifier.verify(checkSsh, accessTypeName, fast, timeoutInMillis, false, host, port, null, authType,
                                         privateKeyFile, SshBackendLibrary.get());
  }
}
