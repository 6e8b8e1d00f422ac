// Stand-in for the host platform: only what the parts call.
package com.intellij.remote;

/** Remote login settings that an editor writes. */
public interface MutableRemoteCredentials extends RemoteCredentials {
  void setHost(String host);

  void setLiteralPort(String port);

  void setUserName(String userName);

  void setPassword(String password);

  void setStorePassword(boolean storePassword);

  void setPassphrase(String passphrase);

  void setStorePassphrase(boolean storePassphrase);

  void setPrivateKeyFile(String privateKeyFile);

  void setAuthType(AuthType authType);

  void setOpenSshConfigUsageForced(boolean openSshConfigUsageForced);

  void setConnectionConfigPatch(SshConnectionConfigPatch patch);
}
