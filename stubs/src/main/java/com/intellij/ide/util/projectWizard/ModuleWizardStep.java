// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.projectWizard;

import com.intellij.openapi.options.ConfigurationException;

import javax.swing.JComponent;

public class ModuleWizardStep {
  public boolean validate() throws ConfigurationException {
    return true;
  }

  public void _init() {
  }

  public void _commit(boolean finishChosen) throws com.intellij.ide.wizard.CommitStepException {
  }

  public void disposeUIResources() {
  }

  public JComponent getPreferredFocusedComponent() {
    return null;
  }

  /**
   * getComponent and updateDataModel have bodies here, while in the host both are abstract.
   */
  public JComponent getComponent() {
    return null;
  }

  public void updateDataModel() {
  }

  public String getHelpId() {
    return null;
  }
}
