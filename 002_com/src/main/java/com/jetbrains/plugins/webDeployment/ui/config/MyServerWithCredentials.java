/*
 * Settings-side wrapper around one WebServerConfig that also holds the server's credentials from
 * the password safe and its SSH UI data. The constructor loads the credentials at once. Most
 * setters forward to the server or to its file transfer config, so edits change the wrapped config
 * directly. The wrapper also records whether the server sits in a group, and toString hides the
 * credentials.
 */
package com.jetbrains.plugins.webDeployment.ui.config;

import com.intellij.credentialStore.Credentials;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.remote.AuthType;
import com.intellij.remote.PresentableId;
import com.intellij.ssh.config.unified.SshConfigManager;
import com.intellij.ssh.ui.unified.SshUiData;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.AdvancedOptionsConfig;
import com.jetbrains.plugins.webDeployment.config.ServerDeployableWithTempCredentials;
import com.jetbrains.plugins.webDeployment.config.WebDeploymentCredentialHelper;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import com.intellij.openapi.util.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class MyServerWithCredentials extends ServerDeployableWithTempCredentials implements SettingsDeployable {
  /**
   * Held only in this wrapper and never written to the server config; false until setInGroup is
   * called.
   */
  private boolean myInGroup = false;

  MyServerWithCredentials(@NotNull final WebServerConfig server, @Nullable SshUiData sshData) {
    super(server, sshData);
    // Loading here means the credentials and the memory-only flag are set as soon as the object
    // exists.
    updateCredentialsFromPasswordSafe();
  }

  @Override
  public void setId(final String id) {
    myServer.setId(id);
  }

  @Override
  public void setName(String name) {
    myServer.setName(name);
  }

  @Override
  public void setInGroup(final boolean value) {
    myInGroup = value;
  }

  @Override
  public boolean isInGroup() {
    return myInGroup;
  }

  /**
   * Returns the inherited clone cast to this type, so callers get a MyServerWithCredentials
   * without casting.
   */
  @Override
  public @NotNull MyServerWithCredentials clone() {
    //noinspection ConstantConditions
    return (MyServerWithCredentials) super.clone()
      ;
  }

  @Override
  public void eraseCredentialsFromPasswordSafe() {
    // Stores null credentials for this server, with the same false flag that
    // updateCredentialsFromPasswordSafe uses when reading.
    WebDeploymentCredentialHelper.saveCredentials(myServer, false, null);
  }

  @Override
  public void updateCredentialsFromPasswordSafe() {
    // The pair holds the credentials first and, second, whether the password is kept in memory
    // only. Both fields are overwritten, so unsaved changes to them are lost.
    final Pair<Credentials, Boolean> credentials = WebDeploymentCredentialHelper.getCredentialsAndMemoryOnlyStatus(myServer, false);
    myCredentials = credentials.getFirst();
    isPassMemoryOnly = credentials.getSecond();
  }

  @Override
  public String getMountedFolder() {
    return myServer.getFileTransferConfig().getMountedFolder();
  }

  @Override
  public @NlsSafe String getRootFolder() {
    return myServer.getFileTransferConfig().getRootFolder();
  }

  @Override
  public AdvancedOptionsConfig getAdvancedOptions() {
    return myServer.getFileTransferConfig().getAdvancedOptions();
  }

  @Override
  public boolean isFtpsExplicit() {
    return myServer.getFileTransferConfig().isFtpsExplicit();
  }

  @Override
  public void setAccessType(@NotNull AccessType accessType) {
    myServer.getFileTransferConfig().setAccessType(accessType);
  }

  @Override
  public void setUrl(final String url) {
    myServer.setUrl(url);
  }

  @Override
  public void setIsProjectLevel(final boolean isProjectLevel) {
    myServer.setIsProjectLevel(isProjectLevel);
  }

  @Override
  public void setHost(String host) {
    myServer.getFileTransferConfig().setHost(host);
  }

  @Override
  public void setLiteralPort(String port) {
    myServer.getFileTransferConfig().setLiteralPort(port);
  }

  @Override
  public void setAnonymous(boolean anonymous) {
    myServer.getFileTransferConfig().setAnonymous(anonymous);
  }

  @Override
  public void setAuthType(@NotNull AuthType authType) {
    myServer.getFileTransferConfig().setAuthType(authType);
  }

  @Override
  public void setPort(int port) {
    myServer.getFileTransferConfig().setPort(port);
  }

  @Override
  public void setRootFolder(String rootFolder) {
    myServer.getFileTransferConfig().setRootFolder(rootFolder);
  }

  @Override
  public void setAdvancedOptions(AdvancedOptionsConfig advancedOptions) {
    myServer.getFileTransferConfig().setAdvancedOptions(advancedOptions);
  }

  @Override
  public void setMountedFolder(String mountedFolder) {
    myServer.getFileTransferConfig().setMountedFolder(mountedFolder);
  }

  @Override
  public void setFtpsExplicit(boolean isExplicit) {
    myServer.getFileTransferConfig().setFtpsExplicit(isExplicit);
  }

  @Override
  public @Nullable PresentableId getSshPresentableId() {
    return myServer.getFileTransferConfig().getSshPresentableId();
  }

  @Override
  public void setSshUiData(@Nullable PresentableId sshPresentableId, @Nullable SshUiData sshUiData) {
    // Keeps the cached UI data and the config in step; null UI data clears the SSH config
    // reference while the presentable id is still stored.
    mySshData = sshUiData;
    myServer.getFileTransferConfig().setSshConfig(sshPresentableId, sshUiData == null ? null : sshUiData.getConfig());
  }

  @Override
  public void updateSshConfig(@NotNull SshConfigManager sshConfigManager) {
    // Reloads the server from the SSH config manager first, then refreshes the cached UI data. If
    // the presentable id is null or has no id, mySshData keeps its previous value.
    myServer.loadDataFromSshConfig(sshConfigManager);
    PresentableId presentableId = myServer.getFileTransferConfig().getSshPresentableId();
    if (presentableId != null && presentableId.hasId()) {
      mySshData = sshConfigManager.findCurrentDataById(presentableId.getId());
    }
  }

  @Override
  public @Nullable String getNonBlockingWarnings() {
    return myServer.getFileTransferConfig().getNonBlockingWarnings();
  }

  @Override
  public String toString() {
    // Credentials appear only as "***:***" or "null", so printing the object never shows them.
    return "MyServerWithCredentials{" + "myServer.name=" + myServer.getName() + "myServer.id=" + myServer.getId() + ", myCredentials=" +
           (myCredentials == null ? "null" : "***:***") + ", isPassMemoryOnly=" + isPassMemoryOnly + '}';
  }
}
