// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.module;

/** The application's module types; the registered service (an application service of this type) is the one the host asks. */
public class ModuleTypeManager {
  public static ModuleTypeManager getInstance() {
    return host.Registry.service(ModuleTypeManager.class);
  }

  /** The type a new module gets where none is chosen. */
  public ModuleType<?> getDefaultModuleType() {
    return JavaModuleType.getModuleType();
  }
}
