// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.module;

/** The type of web modules, whose builder is of the type parameter. */
public class WebModuleTypeBase<T extends com.intellij.ide.util.projectWizard.ModuleBuilder> extends ModuleType<T> {
  public static ModuleType getInstance() {
    return new ModuleType<>();
  }

  /** A new builder of modules of this type. */
  public T createModuleBuilder() {
    return null;
  }
}
