// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.plugins.cl;

public interface PluginAwareClassLoader {

  default com.intellij.openapi.extensions.PluginId getPluginId() {
    return null;
  }
}
