// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

public interface ModuleRootListener {
  default void beforeRootsChange(ModuleRootEvent event) {
  }

  default void rootsChanged(ModuleRootEvent event) {
  }
}
