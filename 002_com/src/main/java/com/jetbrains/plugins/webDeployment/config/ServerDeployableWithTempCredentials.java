/*
 * Keeps a server deployable's credentials either in an SshUiData, when one is given, or in its own
 * fields held in memory. Every credential read and write goes to the SSH data when it is present
 * and to the fields otherwise. setCredentials can also store the credentials through
 * WebDeploymentCredentialHelper and announce a deployment config change. Clones carry their own
 * copy of the SSH data. Equality also compares credentials, the memory-only flag and the SSH data.
 */
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.credentialStore.Credentials;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.ssh.ui.unified.SshUiData;
import com.jetbrains.plugins.webDeployment.DeploymentConfigChangeListener;
import com.jetbrains.plugins.webDeployment.WebDeploymentTopics;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ServerDeployableWithTempCredentials extends ServerBaseDeployable {
  private static final Logger LOG = Logger.getInstance(ServerBaseDeployable.class);
  /**
   * Used only when mySshData is null. The memory-only flag starts as true until setCredentials
   * changes it.
   */
  protected Credentials myCredentials;
  protected boolean isPassMemoryOnly = true;

  protected SshUiData mySshData;


  public ServerDeployableWithTempCredentials(@NotNull WebServerConfig server, @Nullable SshUiData sshData) {
    // The SSH config from the UI data is also pushed into the server's transfer config by the
    // superclass constructor.
    super(server, sshData == null ? null : sshData.getConfig());
    mySshData = sshData;
  }

  @Override
  @Nullable
  public Credentials getCredentials() {
    if (mySshData != null) {
      return mySshData.getCredentialsAndMemoryOnly().getFirst();
    }
    return myCredentials;
  }

  @Override
  public boolean isPassMemoryOnly() {
    if (mySshData != null) {
      return mySshData.getCredentialsAndMemoryOnly().getSecond();
    }
    return isPassMemoryOnly;
  }

  @Override
  public void setCredentials(Credentials credentials, boolean isPassMemoryOnly, boolean isSaveInPasswordSafe, boolean isSendEvent) {

    if (mySshData != null) {
      // The SSH data receives the negation of isPassMemoryOnly, so its flag has the opposite
      // sense.
      mySshData.setCredentials(credentials, !isPassMemoryOnly, isSaveInPasswordSafe);
    }
    else {
      myCredentials = credentials;
      this.isPassMemoryOnly = isPassMemoryOnly;
      if (isSaveInPasswordSafe) {
        WebDeploymentCredentialHelper.saveCredentials(myServer, isPassMemoryOnly, credentials);
      }
    }

    if (isSendEvent) {
      // Sending an event is only expected together with saving to the password store; otherwise
      // the logger reports an assertion failure.
      LOG.assertTrue(isSaveInPasswordSafe);
      // publish the config change later on the application thread
      ApplicationManager.getApplication().invokeLater(() ->
        ApplicationManager.getApplication().getMessageBus()
          .syncPublisher(WebDeploymentTopics.DEPLOYMENT_CONFIG)
          .deploymentConfigChanged());
    }
  }

  @NotNull
  @Override
  public Deployable copyToImmutable() {
    // The copy has its own server and SSH data, but it shares the same Credentials object with
    // this instance.
    return clone();
  }

  @NotNull
  @Override
  public ServerDeployableWithTempCredentials clone() {
    ServerDeployableWithTempCredentials clone;
    // The superclass clone already copies the server; here the SSH data is cloned as well.
    clone = (ServerDeployableWithTempCredentials)super.clone();
    if (mySshData != null) {
      clone.mySshData = mySshData.clone();
    }
    return clone;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    ServerDeployableWithTempCredentials that = (ServerDeployableWithTempCredentials)o;

    if (!myServer.equals(that.myServer)) return false;
    if (!Objects.equals(myCredentials, that.myCredentials)) return false;
    if (isPassMemoryOnly != that.isPassMemoryOnly) return false;
    if (!Objects.equals(mySshData, that.mySshData)) return false;


    return true;
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, combined with multiplier 31. The memory-only flag adds 0
    // when true and 1 when false.
    int result = super.hashCode();
    result = 31 * result + (myCredentials == null ? 0 : myCredentials.hashCode());
    result = 31 * result + (mySshData == null ? 0 : mySshData.hashCode());
    result = 31 * result + (isPassMemoryOnly ? 0 : 1);
    return result;
  }

  @Override
  public String toString() {
    // Credentials are masked as "***:***" so they never appear in logs.
    return "ServerBaseDeployable{" +
           "myServer.name=" + myServer.getName() +
           "myServer.id=" + myServer.getId() +
           ", myCredentials=" + (myCredentials == null ? "null" : "***:***") +
           ", passMemoryOnly=" + isPassMemoryOnly +
           '}';
  }
}
