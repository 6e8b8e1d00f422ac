// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

/** Hands out modifiable models of modules and libraries (an application service). */
public class ModifiableModelsProvider {
  public static ModifiableModelsProvider getInstance() {
    return host.Registry.service(ModifiableModelsProvider.class);
  }
}
