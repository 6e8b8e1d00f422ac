// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.updateSettings.impl.pluginsAdvertisement;

import com.intellij.notification.NotificationGroup;

import java.util.Set;

public class PluginsAdvertiser {
  public static final NotificationGroup NOTIFICATION_GROUP = new NotificationGroup();

  public static void installAndEnablePlugins(Set<String> pluginIds, Runnable onSuccess) {
  }

  /** Downloads and enables the plug-ins, then runs the action; the stand-in host installs none. */
  public static void installAndEnable(Set<com.intellij.openapi.extensions.PluginId> pluginIds, Runnable onSuccess) {
  }
}
