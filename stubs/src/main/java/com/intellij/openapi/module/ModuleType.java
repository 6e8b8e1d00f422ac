// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.module;

public class ModuleType<T> {
  /** The module's type (the stand-in's modules are Java modules). */
  public static ModuleType<?> get(Module module) {
    return JavaModuleType.getModuleType();
  }

  public javax.swing.Icon getIcon() {
    return null;
  }
}
