// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.projectWizard;

public interface SettingsStep {
  default WizardContext getContext() {
    return new WizardContext();
  }

  default void addSettingsField(String label, javax.swing.JComponent field) {
  }

  default ModuleNameLocationSettings getModuleNameLocationSettings() {
    return null;
  }
}
