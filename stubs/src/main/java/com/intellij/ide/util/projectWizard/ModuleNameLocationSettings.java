// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.projectWizard;

public interface ModuleNameLocationSettings {
  default void setModuleName(String moduleName) {
  }

  default String getModuleName() {
    return null;
  }
}
