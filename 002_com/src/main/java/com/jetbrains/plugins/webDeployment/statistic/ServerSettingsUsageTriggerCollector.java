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

  /** The root folder was detected from the server. */
  public static void logAutodetect() {
    LOG.debug("root folder autodetected");
  }

  /** The project-level box of a server was clicked. */
  public static void logProjectIDELevelCheckBoxClick() {
    LOG.debug("server level changed");
  }

  /** How a change of the default server was taken while auto-upload is on. */
  public enum Decision {
    /** Asked, and the user went on. */
    EXPLICIT,
    /** Not asked (the warning is off). */
    SILENT,
    /** Asked, and the user cancelled. */
    CANCELLED
  }

  /** The default server was set (or unset) while auto-upload is on. */
  public static void logDefaultServerSettingWithAutoUploadOn(boolean set, Decision decision) {
    LOG.debug("default server " + (set ? "set" : "unset") + " with auto-upload on: " + decision);
  }
}
