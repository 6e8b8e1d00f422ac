/*
 * A wizard step that edits the model's publish settings through a PublishOptionsConfigForm. doInit
 * binds the form to the model's config, which getConfig creates on first use, and resets the form
 * from it; commit applies the form's values back. It sits between the local path step and the
 * server steps.
 */
package com.jetbrains.plugins.webDeployment.actions.createproject;

import com.intellij.ide.wizard.AbstractWizardStepEx;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.ui.PublishOptionsConfigForm;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/** The new project's own publish options, where the user chose not to take the defaults. */
public class PublishOptionsStep extends BaseStep {
  public static final Object ID = PublishOptionsStep.class;

  private final PublishOptionsConfigForm myForm = new PublishOptionsConfigForm();

  public PublishOptionsStep(CreateProjectModel model) {
    super(WDBundle.message("create.web.project.publish.options.step.title"), model);
  }

  @Override
  public @NotNull Object getStepId() {
    return ID;
  }

  @Override
  public Object getNextStepId() {
    // The same rule the file chooser step uses: with no servers of the scenario's types, the
    // wizard goes to AddServerStep.
    return CreateProjectModel.getServers(myModel.scenario).isEmpty() ? AddServerStep.ID : ChooseServerStep.ID;
  }

  @Override
  public Object getPreviousStepId() {
    return SpecifyLocalPathStep.ID;
  }

  @Override
  public void commit(AbstractWizardStepEx.CommitType commitType) {
    // Applies on every commit type, Back included, so edits made here are kept.
    myForm.apply();
  }

  @Override
  public JComponent getInnerComponent() {
    // The form's root panel is the step's content.
    return myForm.$$$getRootComponent$$$();
  }

  @Override
  public void doInit() {
    // The config must be set before reset, so that reset reads its values from this config.
    myForm.setPublishConfig(myModel.getConfig());
    myForm.reset();
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myForm.getPreferredFocusedComponent();
  }

  @Override
  protected @NotNull String getSummaryText() {
    return WDBundle.message("create.web.project.publish.options.step.summary");
  }
}
