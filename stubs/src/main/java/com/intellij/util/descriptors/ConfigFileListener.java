// Stand-in for the host platform: only what the parts call.
package com.intellij.util.descriptors;

/** Hears of deployment descriptors added, removed and changed. */
public interface ConfigFileListener {
  default void configFileAdded(ConfigFile configFile) {
  }

  default void configFileRemoved(ConfigFile configFile) {
  }

  default void configFileChanged(ConfigFile configFile) {
  }
}
