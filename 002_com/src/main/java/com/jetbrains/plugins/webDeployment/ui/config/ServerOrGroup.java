/*
 * Holds one deploy target, either a server or a group, in three nullable fields; each setter
 * clears the other kind and returns this for chaining.
 */
package com.jetbrains.plugins.webDeployment.ui.config;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A choice of where to deploy: one server (its id and name) or a group of servers (its name). Setting one clears
 * the other.
 */
public class ServerOrGroup {
  private @Nullable String myServerId;
  private @Nullable String myServerName;
  private @Nullable String myGroupName;

  public @NotNull ServerOrGroup setServer(@Nullable String serverId, @Nullable String serverName) {
    myServerId = serverId;
    myServerName = serverName;
    myGroupName = null;
    return this;
  }

  public @NotNull ServerOrGroup setGroup(@Nullable String groupName) {
    myServerId = null;
    myServerName = null;
    myGroupName = groupName;
    return this;
  }

  /**
   * Afterwards both hasServer and hasGroup are false.
   */
  public void clean() {
    myServerId = null;
    myServerName = null;
    myGroupName = null;
  }

  /**
   * Takes all three fields as they stand, so the copy has the same kind of target.
   */
  public void copy(@NotNull ServerOrGroup other) {
    myServerId = other.myServerId;
    myServerName = other.myServerName;
    myGroupName = other.myGroupName;
  }

  public boolean hasServer() {
    // Only the id decides: setServer(null, "a") leaves hasServer false even though the name is
    // set.
    return myServerId != null;
  }

  public boolean hasGroup() {
    return myGroupName != null;
  }

  public @Nullable String getServerId() {
    return myServerId;
  }

  public @Nullable String getServerName() {
    return myServerName;
  }

  public @Nullable String getGroupName() {
    return myGroupName;
  }
}
