/*
 * Reads the user name, password and passphrase that old settings left on the server's
 * FileTransferConfig, and forget clears them there once they have been moved.
 */
package com.jetbrains.plugins.webDeployment.config;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Credentials that old settings kept in the server's own XML (its username, password and passphrase attributes).
 */
public class OldXmlCredentialProvider implements OldStorageCredentialProvider {
  @Override
  public @Nullable String getUser(@NotNull WebServerConfig server) {
    return server.getFileTransferConfig()._serializedUserName;
  }

  @Override
  public @Nullable String getPassword(@NotNull WebServerConfig server) {
    return server.getFileTransferConfig()._serializedPassword;
  }

  @Override
  public @Nullable String getPassphrase(@NotNull WebServerConfig server) {
    return server.getFileTransferConfig()._serializedPassphrase;
  }

  @Override
  public void forget(@NotNull WebServerConfig server) {
    // All three fields are cleared together, even though a move reads only the password or the
    // passphrase, depending on the authentication type.
    FileTransferConfig config = server.getFileTransferConfig();
    config._serializedUserName = null;
    config._serializedPassword = null;
    config._serializedPassphrase = null;
  }
}
