package com.jetbrains.plugins.webDeployment.ui.config;

import com.intellij.openapi.util.NlsSafe;
import com.intellij.remote.AuthType;
import com.intellij.remote.PresentableId;
import com.intellij.ssh.config.unified.SshConfigManager;
import com.intellij.ssh.ui.unified.SshUiData;
import com.jetbrains.plugins.webDeployment.PublishUtils;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.AdvancedOptionsConfig;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A server as the settings page edits it: its settings can be changed, and its credentials are kept with it until applied.
 */
public interface SettingsDeployable extends Deployable {
  /** The settings' copy of a server, with its credentials from the password safe; a server in a group is marked so. */
  static @NotNull SettingsDeployable create(@NotNull WebServerConfig server, boolean inGroup, @Nullable SshUiData sshData) {
    MyServerWithCredentials result = new MyServerWithCredentials(server, sshData);
    result.setInGroup(inGroup);
    return result;
  }

  void setId(String id);

  void setName(String name);

  void setInGroup(boolean value);

  boolean isInGroup();

  @Override
  @NotNull SettingsDeployable clone();

  void eraseCredentialsFromPasswordSafe();

  void updateCredentialsFromPasswordSafe();

  @NlsSafe String getRootFolder();

  AdvancedOptionsConfig getAdvancedOptions();

  boolean isFtpsExplicit();

  void setAccessType(@NotNull AccessType accessType);

  void setUrl(String url);

  void setIsProjectLevel(boolean isProjectLevel);

  void setHost(String host);

  void setLiteralPort(String port);

  void setAnonymous(boolean anonymous);

  void setAuthType(@NotNull AuthType authType);

  void setPort(int port);

  void setRootFolder(String rootFolder);

  void setAdvancedOptions(AdvancedOptionsConfig advancedOptions);

  void setMountedFolder(String mountedFolder);

  void setFtpsExplicit(boolean isExplicit);

  @Nullable PresentableId getSshPresentableId();

  void setSshUiData(@Nullable PresentableId sshPresentableId, @Nullable SshUiData sshUiData);

  void updateSshConfig(@NotNull SshConfigManager sshConfigManager);

  @Nullable String getNonBlockingWarnings();

  /** Whether files go to the server by a transfer (so it has mappings' deployment paths and excluded paths). */
  default boolean needsTransfer() {
    return PublishUtils.needsTransfer(getAccessType());
  }
}
