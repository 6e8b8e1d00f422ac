// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.plugins;

public interface IdeaPluginDescriptor {
  default boolean isEnabled() {
    return false;
  }
}
