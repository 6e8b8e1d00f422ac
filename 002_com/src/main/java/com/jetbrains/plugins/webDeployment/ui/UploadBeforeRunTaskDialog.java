/*
 * Shows an UploadBeforeRunTaskForm made from the task's current roots and server or group, and
 * writes the form's values back into the task only on OK; cancelling leaves the task as it was.
 * The form is registered on the dialog's disposable, so it is disposed when the dialog is.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.jetbrains.plugins.webDeployment.UploadBeforeRunTask;
import com.jetbrains.plugins.webDeployment.WDBundle;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

/** The upload-before-run step's settings: the server or group and the local paths; OK writes them to the step. */
public class UploadBeforeRunTaskDialog extends DialogWrapper {
  private final UploadBeforeRunTask myTask;
  private final UploadBeforeRunTaskForm myForm;

  public UploadBeforeRunTaskDialog(@NotNull Project project, @NotNull UploadBeforeRunTask task) {
    super(project, true);
    myTask = task;
    myForm = new UploadBeforeRunTaskForm(project, task.getRoots(), task.getServerOrGroup());
    Disposer.register(getDisposable(), myForm);
    setTitle(WDBundle.message("upload.before.run.step.title", WDBundle.message("web.server.capitalized")));
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    return myForm.getContentPane();
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myForm.getPreferredFocusedComponent();
  }

  @Override
  protected void doOKAction() {
    // The task's own roots list is emptied and refilled in place rather than replaced.
    myTask.getRoots().clear();
    myTask.getRoots().addAll(myForm.getPaths());
    myTask.setServerOrGroup(myForm.getServerOrGroup());
    // The dialog closes only after the task holds the new roots and target.
    super.doOKAction();
  }
}
