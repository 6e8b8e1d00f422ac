// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

/** A dependency of a module on another module. */
public interface ModuleOrderEntry extends ExportableOrderEntry {
  default com.intellij.openapi.module.Module getModule() {
    return null;
  }

  default String getModuleName() {
    com.intellij.openapi.module.Module module = getModule();
    return module == null ? null : module.getName();
  }
}
