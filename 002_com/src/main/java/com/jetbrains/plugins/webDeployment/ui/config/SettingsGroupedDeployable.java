package com.jetbrains.plugins.webDeployment.ui.config;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.UserDataHolder;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerGroupingWrap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry of the servers' settings page: a group of servers, or one server on its own (a single-server wrapper, whose
 * name and level are the server's).
 */
public interface SettingsGroupedDeployable {
  @NlsSafe String getName();

  void setName(String name);

  boolean isSingleServer();

  boolean isProjectLevel();

  void setIsProjectLevel(boolean isProjectLevel);

  /** The servers, in their order. */
  @NotNull List<SettingsDeployable> getDeployables();

  void addServer(@NotNull SettingsDeployable server);

  boolean removeServer(@NotNull SettingsDeployable server);

  default boolean contains(@NotNull SettingsDeployable server) {
    return getDeployables().contains(server);
  }

  /** The entry as the servers' settings store it. */
  @NotNull WebServerGroupingWrap computeGroupedDeployable();

  /** A copy to edit: its servers are copies (same ids, so the tabs' data kept by server id still applies). */
  default @NotNull SettingsGroupedDeployable cloneGroup(@NotNull List<DeploymentConfigurableTabProvider> providers,
                                                        @Nullable Project project, @NotNull UserDataHolder dataHolder) {
    if (isSingleServer()) {
      return wrapDeployable(getDeployables().get(0).clone());
    }
    SettingsGroup group = new SettingsGroup();
    group.setName(getName());
    group.setIsProjectLevel(isProjectLevel());
    for (SettingsDeployable deployable : getDeployables()) {
      group.addServer(deployable.clone());
    }
    return group;
  }

  /** The settings' entry of a stored one: a group's servers are marked as in a group. */
  static @NotNull SettingsGroupedDeployable wrap(@NotNull WebServerGroupingWrap wrap, @Nullable Project project) {
    if (wrap.isSingleServer()) {
      WebServerConfig server = wrap.getAsSingleServer();
      return wrapDeployable(SettingsDeployable.create(server, false, server.getOrCreateSshUiData(project)));
    }
    SettingsGroup group = new SettingsGroup();
    group.setName(wrap.getName());
    group.setIsProjectLevel(wrap.isProjectLevel());
    for (WebServerConfig server : wrap.getServers()) {
      group.addServer(SettingsDeployable.create(server, true, server.getOrCreateSshUiData(project)));
    }
    return group;
  }

  /** One server on its own. */
  static @NotNull SettingsGroupedDeployable wrapDeployable(@NotNull SettingsDeployable deployable) {
    deployable.setInGroup(false);
    return new SettingsGroupedDeployable() {
      @Override
      public String getName() {
        return deployable.getName();
      }

      @Override
      public void setName(String name) {
        deployable.setName(name);
      }

      @Override
      public boolean isSingleServer() {
        return true;
      }

      @Override
      public boolean isProjectLevel() {
        return deployable.isProjectLevel();
      }

      @Override
      public void setIsProjectLevel(boolean isProjectLevel) {
        deployable.setIsProjectLevel(isProjectLevel);
      }

      @Override
      public @NotNull List<SettingsDeployable> getDeployables() {
        List<SettingsDeployable> result = new ArrayList<>(1);
        result.add(deployable);
        return result;
      }

      @Override
      public void addServer(@NotNull SettingsDeployable server) {
        throw new IllegalStateException("A single server is no group");
      }

      @Override
      public boolean removeServer(@NotNull SettingsDeployable server) {
        return false;
      }

      @Override
      public @NotNull WebServerGroupingWrap computeGroupedDeployable() {
        return WebServerGroupingWrap.wrap(deployable.computeWebServerConfig());
      }

      @Override
      public String toString() {
        return "SettingsGroupedDeployable{" + deployable + '}';
      }
    };
  }
}
