// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee;

/** Registers the schemas and DTDs that a part brings, by the locations that XML files name. */
public interface StandardResourceProvider {
  void registerResources(ResourceRegistrar registrar);
}
