// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.projectWizard;

import com.intellij.ide.wizard.AbstractWizard;
import com.intellij.openapi.projectRoots.Sdk;

public class WizardContext {
  public boolean isCreatingNewProject() {
    return false;
  }

  public Sdk getProjectJdk() {
    return null;
  }

  public AbstractWizard getWizard() {
    return new AbstractWizard();
  }
}
