// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util.registry;

public class RegistryManager {
  private static final RegistryManager INSTANCE = new RegistryManager();

  public static RegistryManager getInstance() {
    return INSTANCE;
  }

  public RegistryValue get(String key) {
    return Registry.get(key);
  }
}
