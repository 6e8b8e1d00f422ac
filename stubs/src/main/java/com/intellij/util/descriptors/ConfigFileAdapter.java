// Stand-in for the host platform: only what the parts call.
package com.intellij.util.descriptors;

/** A descriptor listener whose events all come to configChanged. */
public class ConfigFileAdapter implements ConfigFileListener {
  protected void configChanged(ConfigFile configFile) {
  }

  @Override
  public void configFileAdded(ConfigFile configFile) {
    configChanged(configFile);
  }

  @Override
  public void configFileRemoved(ConfigFile configFile) {
    configChanged(configFile);
  }

  @Override
  public void configFileChanged(ConfigFile configFile) {
    configChanged(configFile);
  }
}
