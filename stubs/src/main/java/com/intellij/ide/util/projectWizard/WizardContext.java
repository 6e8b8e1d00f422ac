// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.projectWizard;

import com.intellij.ide.wizard.AbstractWizard;
import com.intellij.openapi.projectRoots.Sdk;

public class WizardContext {
  private final com.intellij.openapi.Disposable myDisposable = com.intellij.openapi.util.Disposer.newDisposable();

  public com.intellij.openapi.project.Project getProject() {
    return null;
  }

  public com.intellij.openapi.Disposable getDisposable() {
    return myDisposable;
  }

  /**
   * Always false, though getProject gives null, while the host answers true when it has no
   * project.
   */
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
