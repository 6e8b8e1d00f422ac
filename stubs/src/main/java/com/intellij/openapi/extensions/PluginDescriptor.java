// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.extensions;

public interface PluginDescriptor {
  default ClassLoader getPluginClassLoader() {
    return getClass().getClassLoader();
  }
}
