// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.plugins;

public interface IdeaPluginDescriptor {
  default boolean isEnabled() {
    return false;
  }

  default java.nio.file.Path getPluginPath() {
    return null;
  }

  default com.intellij.openapi.extensions.PluginId getPluginId() {
    return null;
  }
}
