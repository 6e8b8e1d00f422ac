/*
 * One class serves two wizard steps, and the scenario passed to the constructor picks the step's
 * id and its next step. The field browses for a single folder, and each edit refreshes the
 * wizard's state. The step is complete only while the trimmed text names an existing directory.
 * Commit stores the folder's absolute path as the model's local path and its last name as the
 * project name.
 */
package com.jetbrains.plugins.webDeployment.actions.createproject;

import com.intellij.ide.wizard.AbstractWizardStepEx;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.plugins.webDeployment.WDBundle;

import java.io.File;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * The folder that already holds the project's files, for a project without a server or with a local server: the project is
 * made in it and named after it.
 */
public class FileChooserStep extends BaseStep {
  /**
   * Two distinct ids let both instances, one per scenario, be registered in the same wizard.
   */
  public static final Object ID_NO_SERVER = "FileChooserStep.NoServer";
  public static final Object ID_LOCAL_SERVER = "FileChooserStep.LocalServer";

  private final CreateProjectModel.Scenario myScenario;
  private final TextFieldWithBrowseButton myPathField = new TextFieldWithBrowseButton();

  public FileChooserStep(CreateProjectModel model, CreateProjectModel.Scenario scenario) {
    super(WDBundle.message("create.web.project.choose.files.step.title"), model);
    myScenario = scenario;
    myPathField.addBrowseFolderListener(WDBundle.message("create.web.project.choose.files.step.title"), null, null,
                                        FileChooserDescriptorFactory.createSingleFolderDescriptor());
    myPathField.getTextField().getDocument().addDocumentListener(new com.intellij.ui.DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull javax.swing.event.DocumentEvent e) {
        fireStateChanged();
      }
    });
  }

  @Override
  public @NotNull Object getStepId() {
    return myScenario == CreateProjectModel.Scenario.NoServer ? ID_NO_SERVER : ID_LOCAL_SERVER;
  }

  @Override
  public Object getNextStepId() {
    // Without a server this is the last step.
    if (myScenario == CreateProjectModel.Scenario.NoServer) return null;
    // Servers are looked up among the application's servers of the scenario's access types; when
    // there are none, the wizard goes to AddServerStep.
    return CreateProjectModel.getServers(myScenario).isEmpty() ? AddServerStep.ID : ChooseServerStep.ID;
  }

  @Override
  public Object getPreviousStepId() {
    return ChooseScenarioStep.ID;
  }

  /** Complete when the folder exists. */
  @Override
  public boolean isComplete() {
    String path = myPathField.getText().trim();
    // Checked against the file system on each call, so an empty text, a missing path or a plain
    // file all leave the step incomplete.
    return !StringUtil.isEmpty(path) && new File(path).isDirectory();
  }

  @Override
  public void commit(AbstractWizardStepEx.CommitType commitType) {
    // Commits on every commit type. Relative text is resolved against the working directory, and
    // java.io.File drops a trailing separator, so "/home/u/site/" gives the local path
    // "/home/u/site" and the project name "site".
    File folder = new File(myPathField.getText().trim());
    myModel.localPath = folder.getAbsolutePath();
    myModel.projectName = folder.getName();
  }

  @Override
  public JComponent getInnerComponent() {
    return myPathField;
  }

  @Override
  public void doInit() {
    // On the first visit localPath is still null, so the field keeps its current text.
    if (myModel.localPath != null) myPathField.setText(myModel.localPath);
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myPathField.getTextField();
  }

  @Override
  protected @NotNull String getSummaryText() {
    return WDBundle.message("create.web.project.choose.files.step.summary");
  }
}
