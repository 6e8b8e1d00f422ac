// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.module;

/** A module kept by name: the module while it exists. */
public interface ModulePointer {
  default Module getModule() {
    return null;
  }

  default String getModuleName() {
    return null;
  }
}
