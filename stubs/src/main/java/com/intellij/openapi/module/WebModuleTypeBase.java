// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.module;

public class WebModuleTypeBase {
  public static ModuleType getInstance() {
    return new ModuleType<>();
  }
}
