package com.jetbrains.plugins.webDeployment.connections;

import com.intellij.ssh.SshBackendLibrary;
import com.intellij.ssh.legacy.SftpIdentityRepositoryFactory;
import org.jetbrains.annotations.NotNull;

/**
 * Helpers for the deployment's SFTP connections.
 */
public final class SftpUtil {
  private SftpUtil() {
  }

  public static @NotNull SshBackendLibrary getSshBackendLibraryForWebDeployment() {
    return SshBackendLibrary.get();
  }

  /** The agent's (or another) identity repository factory in the form the SFTP options keep. */
  public static @NotNull IdentityRepositoryFactoryAdapter wrap(@NotNull SftpIdentityRepositoryFactory factory) {
    return new IdentityRepositoryFactoryAdapter(factory);
  }
}
