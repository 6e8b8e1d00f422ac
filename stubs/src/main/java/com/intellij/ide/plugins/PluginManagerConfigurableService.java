// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.project.Project;

/** Opens the plug-ins settings page; the stand-in host shows no settings dialog. */
public class PluginManagerConfigurableService {
  public static PluginManagerConfigurableService getInstance() {
    return new PluginManagerConfigurableService();
  }

  public void showPluginConfigurableAndEnable(Project project, PluginId[] pluginIds) {
  }
}
