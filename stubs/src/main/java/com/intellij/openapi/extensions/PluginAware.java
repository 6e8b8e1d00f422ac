// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.extensions;

public interface PluginAware {
  default void setPluginDescriptor(PluginDescriptor pluginDescriptor) {
  }
}
