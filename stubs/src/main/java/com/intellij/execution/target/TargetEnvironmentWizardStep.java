// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.target;

import com.intellij.ide.wizard.AbstractWizardStepEx;
import com.intellij.ide.wizard.CommitStepException;

import javax.swing.JComponent;

/** A step of the wizard that sets up a run target: its page is made once, and committing it calls doCommit. */
public class TargetEnvironmentWizardStep extends AbstractWizardStepEx {
  public static final int HGAP = 6;
  public static final int LARGE_VGAP = 12;

  private JComponent myComponent;
  private boolean mySpinningVisible;

  public TargetEnvironmentWizardStep(String title) {
    super(title);
  }

  protected JComponent createMainPanel() {
    return new javax.swing.JPanel();
  }

  @Override
  public JComponent getComponent() {
    if (myComponent == null) myComponent = createMainPanel();
    return myComponent;
  }

  protected void setSpinningVisible(boolean visible) {
    mySpinningVisible = visible;
  }

  public boolean isSpinningVisible() {
    return mySpinningVisible;
  }

  @Override
  public void commit(CommitType commitType) throws CommitStepException {
    doCommit(commitType);
  }

  protected void doCommit(CommitType commitType) throws CommitStepException {
  }
}
