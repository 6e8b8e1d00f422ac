// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.module;

public class JavaModuleType extends ModuleType<Object> {
  private static final JavaModuleType INSTANCE = new JavaModuleType();

  public static ModuleType<?> getModuleType() {
    return INSTANCE;
  }
}
