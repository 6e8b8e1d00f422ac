// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.wizard;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * A wizard dialog over steps that name their next and previous steps by id: Next commits the step and goes to the one it
 * names, Previous goes back, Finish commits the step and closes the dialog with OK. The stand-in shows no window; its
 * buttons are the public actions below.
 */
public class AbstractWizardEx extends DialogWrapper {
  private final List<AbstractWizardStepEx> mySteps;
  private AbstractWizardStepEx myCurrent;

  public AbstractWizardEx(String title, Project project, List<? extends AbstractWizardStepEx> steps) {
    super(project);
    setTitle(title);
    mySteps = new ArrayList<>(steps);
    myCurrent = mySteps.isEmpty() ? null : mySteps.get(0);
    if (myCurrent != null) myCurrent._init();
  }

  public AbstractWizardStepEx getCurrentStepObject() {
    return myCurrent;
  }

  /** Whether Finish is enabled: the current step is complete. */
  protected boolean canFinish() {
    return myCurrent != null && myCurrent.isComplete();
  }

  public void doNextAction() throws CommitStepException {
    Object nextId = myCurrent.getNextStepId();
    if (nextId == null || !myCurrent.isComplete()) return;
    myCurrent.commit(AbstractWizardStepEx.CommitType.Next);
    goTo(nextId);
  }

  public void doPreviousAction() throws CommitStepException {
    Object previousId = myCurrent.getPreviousStepId();
    if (previousId == null) return;
    myCurrent.commit(AbstractWizardStepEx.CommitType.Prev);
    goTo(previousId);
  }

  /** Finish: commits the current step and closes the dialog with OK, where it can finish. */
  public void doFinishAction() throws CommitStepException {
    if (!canFinish()) return;
    myCurrent.commit(AbstractWizardStepEx.CommitType.Finish);
    doOKAction();
  }

  private void goTo(Object stepId) {
    for (AbstractWizardStepEx step : mySteps) {
      if (stepId.equals(step.getStepId())) {
        myCurrent = step;
        step._init();
        return;
      }
    }
    throw new IllegalArgumentException("No step " + stepId);
  }
}
