/*
 * Keeps a named group's servers in a list and makes each server follow the group's level: adding a
 * server, changing the level and computing the stored form all push the level onto the servers.
 */
package com.jetbrains.plugins.webDeployment.ui.config;

import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerGroupingWrap;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/** A group of servers on the settings page; its servers take its level. */
public class SettingsGroup implements SettingsGroupedDeployable {
  private String myName;
  /**
   * A new group starts at project level until setIsProjectLevel is called.
   */
  private boolean myProjectLevel = true;
  private final List<SettingsDeployable> myServers = new ArrayList<>();

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public void setName(String name) {
    myName = name;
  }

  @Override
  public boolean isSingleServer() {
    return false;
  }

  @Override
  public boolean isProjectLevel() {
    return myProjectLevel;
  }

  @Override
  public void setIsProjectLevel(boolean isProjectLevel) {
    myProjectLevel = isProjectLevel;
    for (SettingsDeployable server : myServers) {
      server.setIsProjectLevel(isProjectLevel);
    }
  }

  @Override
  public @NotNull List<SettingsDeployable> getDeployables() {
    // Returns the live list, so adding to it directly skips the in-group mark and the level that
    // addServer sets.
    return myServers;
  }

  @Override
  public void addServer(@NotNull SettingsDeployable server) {
    server.setInGroup(true);
    server.setIsProjectLevel(myProjectLevel);
    myServers.add(server);
  }

  @Override
  public boolean removeServer(@NotNull SettingsDeployable server) {
    // Leaves the server's in-group mark and level as they are.
    return myServers.remove(server);
  }

  @Override
  public @NotNull WebServerGroupingWrap computeGroupedDeployable() {
    List<WebServerConfig> servers = new ArrayList<>(myServers.size());
    for (SettingsDeployable server : myServers) {
      // Sets the level again before each server's config is computed, so the configs carry the
      // group's level even if a server's own level was changed.
      server.setIsProjectLevel(myProjectLevel);
      servers.add(server.computeWebServerConfig());
    }
    return WebServerGroupingWrap.create(myName, servers, myProjectLevel);
  }

  @Override
  public String toString() {
    return "SettingsGroup{" + myName + '}';
  }
}
