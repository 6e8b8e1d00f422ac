// Stand-in for the host platform: only what the parts call.
package com.intellij.remote;

/** The settings of a remote login: host, port, user, and the password or key pair. */
public interface RemoteCredentials {
  String getHost();

  int getPort();

  default String getLiteralPort() {
    return Integer.toString(getPort());
  }

  String getUserName();

  String getPassword();

  String getPassphrase();

  String getPrivateKeyFile();

  AuthType getAuthType();

  default boolean isStorePassword() {
    return false;
  }

  default boolean isStorePassphrase() {
    return false;
  }

  default SshConnectionConfigPatch getConnectionConfigPatch() {
    return null;
  }

  default boolean isSkippingHostKeyVerification() {
    return false;
  }

  /** Whether the OpenSSH configuration files apply: so for the OpenSSH login. */
  default boolean shouldUseOpenSshConfig() {
    return getAuthType() == AuthType.OPEN_SSH;
  }
}
