// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options;

/** Makes a settings page, where it can. */
public abstract class ConfigurableProvider {
  public abstract Configurable createConfigurable();

  public boolean canCreateConfigurable() {
    return true;
  }
}
