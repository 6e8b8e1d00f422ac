/*
 * A wizard step with one text field whose browse button opens the server browser on the model's
 * server. Each edit refreshes the wizard's state, and the step counts as complete once the field
 * holds non-blank text. Committing forward stores the trimmed path in the model. It also replaces
 * the server's path mappings in the model's publish settings with a single
 * TempDeploymentPathMapping, from the model's local path to that path. Back leads to the
 * add-server or choose-server step, depending on whether the current scenario has any servers.
 */
package com.jetbrains.plugins.webDeployment.actions.createproject;

import com.intellij.ide.wizard.AbstractWizardStepEx;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.ui.ServerBrowserDialog;

import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * The folder on the server that holds the project's files (chosen in the server browser). While the wizard runs, the
 * project's folder is mapped to it by a temporary mapping in the new project's publish settings.
 */
public class ChooseRemotePathStep extends BaseStep {
  /**
   * The class object serves as the step id that other steps name in getNextStepId and
   * getPreviousStepId.
   */
  public static final Object ID = ChooseRemotePathStep.class;

  private final TextFieldWithBrowseButton myPathField = new TextFieldWithBrowseButton();

  /** A mapping that lives only while the wizard runs; the project keeps a plain copy. */
  public static class TempDeploymentPathMapping extends DeploymentPathMapping {
    /**
     * Only the local, deploy and web paths are set on the new plain mapping.
     */
    @NotNull
    public DeploymentPathMapping cloneAsDeploymentPathMapping() {
      DeploymentPathMapping mapping = new DeploymentPathMapping();
      mapping.setLocalPath(getLocalPath());
      mapping.setDeployPath(getDeployPath());
      mapping.setWebPath(getWebPath());
      return mapping;
    }
  }

  public ChooseRemotePathStep(CreateProjectModel model) {
    super(WDBundle.message("create.web.project.choose.remote.path.step.title"), model);
    // The browser opens at the path currently typed; the field changes only when the dialog ends
    // with OK and returns a path, so cancelling leaves the text as it was.
    myPathField.addActionListener(e -> {
      Deployable server = Deployable.create(myModel.getServer(), null);
      ServerBrowserDialog dialog = new ServerBrowserDialog(myPathField, server, WDBundle.message("create.web.project.choose.remote.path.step.title"),
                                                           true, FileTransferConfig.Origin.Default,
                                                           new WebServerConfig.RemotePath(myPathField.getText()));
      dialog.show();
      if (dialog.isOK() && dialog.getPath() != null) myPathField.setText(dialog.getPath().path);
    });
    // Every edit fires a state change so the wizard asks isComplete again and updates its buttons.
    myPathField.getTextField().getDocument().addDocumentListener(new com.intellij.ui.DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull javax.swing.event.DocumentEvent e) {
        fireStateChanged();
      }
    });
  }

  @Override
  public @NotNull Object getStepId() {
    return ID;
  }

  @Override
  public Object getNextStepId() {
    return ChooseWebPathStep.ID;
  }

  @Override
  public Object getPreviousStepId() {
    // This mirrors the forward route: with no servers of the scenario's types the wizard came
    // through AddServerStep, otherwise through ChooseServerStep.
    return myModel.getServersForCurrentScenario().isEmpty() ? AddServerStep.ID : ChooseServerStep.ID;
  }

  @Override
  public boolean isComplete() {
    // The text is trimmed first, so a field holding only spaces, such as "  ", does not complete
    // the step.
    return !StringUtil.isEmpty(myPathField.getText().trim());
  }

  @Override
  public void commit(AbstractWizardStepEx.CommitType commitType) {
    // Going back leaves the model as it is, so an earlier committed path and mapping stay in
    // place.
    if (commitType == AbstractWizardStepEx.CommitType.Prev) return;
    String path = myPathField.getText().trim();
    myModel.setServerPath(new WebServerConfig.RemotePath(path));
    TempDeploymentPathMapping mapping = new TempDeploymentPathMapping();
    mapping.setLocalPath(myModel.localPath);
    mapping.setDeployPath(path);
    List<DeploymentPathMapping> mappings = new ArrayList<>();
    mappings.add(mapping);
    // getServer() must be non-null by now, because its id keys the mapping list; the new list
    // replaces any mappings stored earlier for that server.
    myModel.getConfig().setPathMappings(myModel.getServer().getId(), mappings);
  }

  @Override
  public JComponent getInnerComponent() {
    return myPathField;
  }

  @Override
  public void doInit() {
    WebServerConfig.RemotePath path = myModel.getServerPath();
    // The field is prefilled with the path committed earlier, or, on the first visit, with the
    // server's root folder.
    myPathField.setText(path != null ? path.path : myModel.getServer().getFileTransferConfig().getRootFolder());
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myPathField.getTextField();
  }

  @Override
  protected @NotNull String getSummaryText() {
    return WDBundle.message("create.web.project.choose.remote.path.step.summary");
  }
}
