/*
 * Supplies login credentials for one deployment server. When SSH UI data is attached it reads and
 * writes them through that data; otherwise it goes through WebDeploymentCredentialHelper, keyed by
 * the server config. Every credential method branches on whether mySshUiData is null, so the two
 * paths stay parallel. copyToImmutable snapshots the current credentials and memory-only flag into
 * a temp-credentials deployable built from clones.
 */
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.credentialStore.Credentials;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.ssh.ui.unified.SshUiData;
import com.jetbrains.plugins.webDeployment.WebDeploymentTopics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ServerPasswordSafeDeployable extends ServerBaseDeployable {
  private static final Logger LOG = Logger.getInstance(ServerBaseDeployable.class);
  private SshUiData mySshUiData;

  public ServerPasswordSafeDeployable(@NotNull WebServerConfig server, @Nullable SshUiData sshUiData) {
    // The base class receives only the SSH config taken from the UI data, or null when there is no
    // UI data.
    super(server, sshUiData == null ? null : sshUiData.getConfig());
    mySshUiData = sshUiData;
  }

  @Nullable
  protected SshUiData getSshUiData() {
    return mySshUiData;
  }

  /**
   * Re-reads the stored auth data from the password safe; with no SSH UI data there is nothing to
   * refresh and the call does nothing.
   */
  public void refreshCredentials() {
    if (mySshUiData != null) {
      mySshUiData.reloadAuthDataFromPasswordSafe();
    }
  }

  @Override
  public @Nullable Credentials getCredentials() {
    if (mySshUiData != null) {
      // Only the credentials half of the pair is used here; the memory-only half is derived
      // separately in isPassMemoryOnly.
      return mySshUiData.getCredentialsAndMemoryOnly().first;
    }
    return WebDeploymentCredentialHelper.getCredentials(myServer, false);
  }

  @Override
  public void setCredentials(Credentials credentials, boolean memoryOnly, boolean isApplyCredentialsToPasswordSafe, boolean notifyGlobalUpdate) {
    // Callers of this class are expected to pass true; LOG.assertTrue only reports a false value
    // and the write still goes ahead.
    LOG.assertTrue(isApplyCredentialsToPasswordSafe);
    if (mySshUiData != null) {
      // The SSH UI data flag means "store persistently", so memoryOnly is inverted before it is
      // passed.
      mySshUiData.setCredentials(credentials, !memoryOnly, true);
    } else {
      WebDeploymentCredentialHelper.saveCredentials(myServer, memoryOnly, credentials);
    }
    if (notifyGlobalUpdate) {
      // Publishing is deferred with invokeLater, so DEPLOYMENT_CONFIG listeners run later on the
      // application thread rather than inside this call.
      ApplicationManager.getApplication().invokeLater(
        () -> ApplicationManager.getApplication().getMessageBus().syncPublisher(WebDeploymentTopics.DEPLOYMENT_CONFIG).deploymentConfigChanged()
      );
    }
  }

  @Override
  public boolean isPassMemoryOnly() {
    if (mySshUiData != null) {
      // For a key pair the passphrase is the secret, so memory-only means the passphrase is not
      // stored; any auth type other than password or key pair counts as memory-only.
      switch (mySshUiData.getAuthType()) {
        case PASSWORD:
          return !mySshUiData.isStorePassword();
        case KEY_PAIR:
          return !mySshUiData.isStorePassphrase();
        default:
          return true;
      }
    }
    return WebDeploymentCredentialHelper.getCredentialsAndMemoryOnlyStatus(myServer, false).second;
  }

  @Override
  public @NotNull Deployable copyToImmutable() {
    // Building from clones keeps later edits to this deployable out of the snapshot. The
    // credentials are copied with apply-to-password-safe and notify both false.
    ServerBaseDeployable clone = new ServerDeployableWithTempCredentials(
      myServer.clone(),
      mySshUiData == null ? null : mySshUiData.clone()
    );
    Credentials credentials = getCredentials();
    clone.setCredentials(credentials, isPassMemoryOnly(), false, false);
    return clone;
  }

  @Override
  public @NotNull ServerPasswordSafeDeployable clone() {
    // super.clone gives a copy that shares fields, so the SSH UI data is cloned separately to keep
    // the two deployables from sharing it.
    ServerPasswordSafeDeployable clone = (ServerPasswordSafeDeployable)super.clone();
    if (mySshUiData != null) {
      clone.mySshUiData = mySshUiData.clone();
    }
    return clone;
  }

  @Override
  public String toString() {
    return "ServerPasswordSafeDeployable{" +
           "myServer=" + myServer +
           '}';
  }
}
