// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;

/** A module's own sources among its order entries. */
public interface ModuleSourceOrderEntry extends OrderEntry {
  Module getOwnerModule();

  default ModuleRootModel getRootModel() {
    return this::getOwnerModule;
  }
}
