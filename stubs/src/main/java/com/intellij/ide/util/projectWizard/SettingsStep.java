// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.projectWizard;

public interface SettingsStep {
  default ModuleNameLocationSettings getModuleNameLocationSettings() {
    return null;
  }
}
