// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

public class PluginManagerCore {
  public static IdeaPluginDescriptor getPlugin(PluginId id) {
    return null;
  }

  public static boolean isPluginInstalled(PluginId id) {
    return getPlugin(id) != null;
  }

  /** Whether the application runs from its own sources (never, here). */
  public static boolean isRunningFromSources() {
    return false;
  }

  /** Whether the plug-in of the id is disabled (none is, here). */
  public static boolean isDisabled(String pluginId) {
    return false;
  }

  /** Enables the plug-in of the id; the stand-in enables none. */
  public static boolean enablePlugin(String pluginId) {
    return false;
  }
}
