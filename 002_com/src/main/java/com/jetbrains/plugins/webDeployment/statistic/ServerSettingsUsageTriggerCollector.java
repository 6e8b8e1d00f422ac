package com.jetbrains.plugins.webDeployment.statistic;

import com.intellij.openapi.diagnostic.Logger;

/**
 * Usage of the server settings: the groups of servers made or moved between the project and the IDE level.
 */
public final class ServerSettingsUsageTriggerCollector {
  private static final Logger LOG = Logger.getInstance(ServerSettingsUsageTriggerCollector.class);

  private ServerSettingsUsageTriggerCollector() {
  }

  /** A group was created (or moved to the other level). */
  public static void logGroup(boolean created, boolean projectLevel) {
    LOG.debug("server group " + (created ? "created" : "moved") + (projectLevel ? " at project level" : " at IDE level"));
  }
}
