/*
 * Adapts remote credentials to the deployment password-safe machinery by pairing a fresh web
 * server config with SSH UI data built on a new SshConfig. Credentials can be loaded by the
 * constructor or later through resetCredentials. Both paths go through initFrom. The setters
 * forward name, id and project level to the inherited myServer object that initFrom also updates.
 */
package com.jetbrains.plugins.remotesdk;

import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.RemoteSdkCredentials;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.ssh.ui.unified.SshUiData;
import com.jetbrains.plugins.webDeployment.config.ServerPasswordSafeDeployable;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.util.Objects;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CredentialsDeployable extends ServerPasswordSafeDeployable {
  public CredentialsDeployable() {
    this(null);
  }

  public CredentialsDeployable(@Nullable RemoteCredentials data) {
    super(new WebServerConfig(), new SshUiData(new SshConfig(true), false));

    if (data != null) {
      initFrom(data);
    }
  }

  /**
   * Loads the credentials into the SSH UI data first and then installs the resulting config on the
   * server's file transfer settings, so the server always gets the freshly loaded config.
   * requireNonNull fails fast if the superclass holds no SSH UI data.
   */
  private void initFrom(@NotNull RemoteCredentials data) {
    SshUiData sshUiData = Objects.requireNonNull(getSshUiData());
    sshUiData.loadFromCredentials(data);
    myServer.getFileTransferConfig().setSshConfig(sshUiData.getConfig());
  }

  @Override
  public String toString() {
    return "CredentialsDeployable{" + "myServer.name=" + myServer.getName() + "myServer.id=" + myServer.getId() + '}';
  }

  public void setName(String name) {
    myServer.setName(name);
  }

  public void setId(@NonNls String id) {
    myServer.setId(id);
  }

  public void resetCredentials(@NotNull RemoteSdkCredentials credentials) {
    initFrom(credentials);
  }

  public void setIsProjectLevel(boolean isProjectLevel) {
    myServer.setIsProjectLevel(isProjectLevel);
  }
}
