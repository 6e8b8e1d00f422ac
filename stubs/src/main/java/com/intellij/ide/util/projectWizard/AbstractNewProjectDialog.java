// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.projectWizard;

import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.ui.DialogWrapper;

/** The new-project dialog: its left list holds the root step's entries. */
public abstract class AbstractNewProjectDialog extends DialogWrapper {
  private DefaultActionGroup myRootStep;

  public AbstractNewProjectDialog() {
    super(true);
  }

  protected abstract DefaultActionGroup createRootStep();

  /** The host builds the dialog from its root step; the stand-in shows no window and keeps the shown dialog ("dialogs" in the registry). */
  @Override
  public void show() {
    myRootStep = createRootStep();
    host.Registry.addExtension("dialogs", this);
  }

  /** The root step the shown dialog was built from. */
  public DefaultActionGroup getRootStep() {
    return myRootStep;
  }
}
