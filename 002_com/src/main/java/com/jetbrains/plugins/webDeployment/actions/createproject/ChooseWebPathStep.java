/*
 * The final step for scenarios with a server: a plain text field for the web path, prefilled from
 * the model and stored trimmed in the model on commit.
 */
package com.jetbrains.plugins.webDeployment.actions.createproject;

import com.intellij.ide.wizard.AbstractWizardStepEx;
import com.jetbrains.plugins.webDeployment.WDBundle;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

/** The last step of a project with a server: the path of the project's files in the server's web address. */
public class ChooseWebPathStep extends BaseStep {
  public static final Object ID = ChooseWebPathStep.class;

  private final JTextField myWebPathField = new JTextField();

  public ChooseWebPathStep(CreateProjectModel model) {
    super(WDBundle.message("create.web.project.choose.web.path.step.title"), model);
  }

  @Override
  public @NotNull Object getStepId() {
    return ID;
  }

  @Override
  public Object getNextStepId() {
    // Null ends the wizard after this step.
    return null;
  }

  @Override
  public Object getPreviousStepId() {
    // The local-server route reaches this step straight from the server steps, skipping
    // ChooseRemotePathStep.
    if (myModel.scenario == CreateProjectModel.Scenario.LocalServer) {
      return myModel.getServersForCurrentScenario().isEmpty() ? AddServerStep.ID : ChooseServerStep.ID;
    }
    return ChooseRemotePathStep.ID;
  }

  @Override
  public void commit(AbstractWizardStepEx.CommitType commitType) {
    // Commits on every commit type, Back included, so text typed here survives a trip back and
    // forth.
    myModel.webPath = myWebPathField.getText().trim();
  }

  @Override
  public JComponent getInnerComponent() {
    return myWebPathField;
  }

  @Override
  public void doInit() {
    myWebPathField.setText(myModel.webPath);
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myWebPathField;
  }

  @Override
  protected @NotNull String getSummaryText() {
    return WDBundle.message("create.web.project.choose.web.path.step.summary");
  }
}
