/*
 * Holds the shared logic of the OpenShift template deployment editors, whose subclasses supply the
 * Swing components. setupComponents must run first: it builds the error panel and the parameter
 * editor, and it fills the disabled project combo with a loading placeholder. loadServerData then
 * opens a temporary connection, runs the load on the server's task executor and hands the results
 * back to the UI thread through invokeLater. Validation helpers raise ConfigurationException for
 * unfilled selections or required parameters. Every error from a background step reaches the UI
 * only through showError.
 */
package com.intellij.javaee.openshift.cloud;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3CloudAgent;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3ProjectRequestConfig;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3TemplateParameterDefinition;
import com.intellij.javaee.openshift.cloud.action.CreateProjectAction;
import com.intellij.javaee.openshift.cloud.view.OS3TemplateParametersEditor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.runtime.ServerConnection;
import com.intellij.remoteServer.runtime.ServerConnectionManager;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;
import com.intellij.remoteServer.util.ServerRuntimeException;
import com.intellij.util.Alarm;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.hash.HashSet;

import java.awt.BorderLayout;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TemplateDeploymentEditorBase extends SettingsEditor<OSDeploymentConfiguration> {

  /**
   * This is the delay in milliseconds between creating a project and reloading the server data.
   */
  private static final int RELOAD_SERVER_DATA_DELAY = 500;

  private String myStoredProjectName;
  /**
   * This flag is set only on the UI thread, once the project names have replaced the loading
   * placeholder. Subclasses read it through areProjectsLoaded.
   */
  private boolean myProjectsLoaded = false;
  private OS3TemplateParametersEditor myTemplateParametersEditor;
  private JTextArea myErrorMessageTextArea;
  private final Project myProject;
  private final RemoteServer<OS3CloudConfiguration> myServer;
  /**
   * The alarm's parent is this editor, so any reload that is still pending is dropped when the
   * editor is disposed.
   */
  private final Alarm myAlarm = new Alarm(this);

  protected TemplateDeploymentEditorBase(@NotNull Project project,
		  @NotNull RemoteServer<OS3CloudConfiguration> server) {
    myProject = project;
    myServer = server;
  }

  /**
   * The parameter editor field stays null until this runs, so setTemplateParameters and
   * getTemplateParameters depend on it. The combo stays disabled and shows only the loading text
   * until loadProjects replaces it.
   */
  protected void setupComponents() {
    setupErrorMessagePanel();
    getProjectsComboBox().setEnabled(false);
    getProjectsComboBox().addItem(getLoadingText());
    myTemplateParametersEditor = new OS3TemplateParametersEditor();
    getTemplateParametersEditorPlaceHolder().add(myTemplateParametersEditor.getPanel());

  }

  protected void setupErrorMessagePanel() {
    myErrorMessageTextArea = new JTextArea();
    myErrorMessageTextArea.setEditable(false);
    myErrorMessageTextArea.setOpaque(false);
    myErrorMessageTextArea.setLineWrap(true);
    // The error icon sits to the left of a wrapping, read-only text area. The subclass controls
    // whether this placeholder starts out visible, and showError makes it visible.
    getErrorMessagePlaceholder().add(new JLabel(AllIcons.General.Error), BorderLayout.WEST);
    getErrorMessagePlaceholder().add(myErrorMessageTextArea, BorderLayout.CENTER);
  }

  protected abstract void updateLoadingState();

  protected  abstract JComboBox<String> getProjectsComboBox();

  protected abstract JPanel getErrorMessagePlaceholder();

  protected abstract JPanel getTemplateParametersEditorPlaceHolder();

  protected void setTemplateParameters(List<? extends OS3TemplateParameterDefinition> parameters) {
    // Each incoming definition is wrapped in a new OS3TemplateParameterDefinitionImpl before it is
    // handed to the table editor.
    myTemplateParametersEditor.setItems(ContainerUtil.map(parameters, p -> new OS3TemplateParameterDefinitionImpl(p)));
  }

  protected List<OS3TemplateParameterDefinitionImpl> getTemplateParameters() {
    List<OS3TemplateParameterDefinitionImpl> items = myTemplateParametersEditor.getItems();
    // When the editor has no items (null), this returns an empty list, so callers such as
    // checkRequiredParameters can loop without a null check.
    return items == null ? Collections.emptyList() : ContainerUtil.map(items, p -> new OS3TemplateParameterDefinitionImpl(p));
  }

  /**
   * The check stops at the first required parameter whose value is null or empty. For example, if
   * parameters A and B are both required and both blank, only A is named in the error.
   */
  protected void checkRequiredParameters() throws ConfigurationException {
    for (OS3TemplateParameterDefinitionImpl parameter : getTemplateParameters()) {
      if (parameter.isRequired() && StringUtil.isEmpty(parameter.getValue())) {
        throw new ConfigurationException(OSBundle.getText("OSDeploymentConfiguration.os3.parameter.required", parameter.getName()));
      }
    }
  }

  private void loadProjects(@NotNull OS3ServerRuntimeInstance os3ServerRuntimeInstance) throws ServerRuntimeException {
    // Collecting the names into a set merges duplicate names, and the combo order follows the
    // set's iteration order rather than the server's order.
    Set<String> projectNames = new HashSet<>();
    os3ServerRuntimeInstance.getProjects().forEach(project -> projectNames.add(project.getName()));
    // This runs on the task executor thread, so the Swing changes are posted to the UI thread.
    // ModalityState.any() lets them run even while a modal dialog is open.
    ApplicationManager.getApplication().invokeLater(() -> {
      getProjectsComboBox().removeAllItems();
      projectNames.forEach(projectName -> getProjectsComboBox().addItem(projectName));
      myProjectsLoaded = true;
      updateLoadingState();
      // The stored name is selected again only after the real items exist. Before that, the combo
      // holds only the loading text.
      if (!StringUtil.isEmpty(getStoredProjectName())) {
        getProjectsComboBox().setSelectedItem(getStoredProjectName());
      }
    }, ModalityState.any());
  }

  protected String getLoadingText() {
    return OSBundle.getText("OSDeploymentConfiguration.os3.state.loading");
  }

  /**
   * A selection counts as missing when it is null, empty or still the loading placeholder. So if
   * projects have not loaded yet, the selected item equals getLoadingText() and validation fails
   * instead of returning that text as a project name. The runnable, which may be null, becomes the
   * exception's quick fix.
   */
  protected String getSelectedItem(
		  @NotNull JComboBox comboBox,
		  @NotNull String description,
		  @Nullable Runnable runnable) throws ConfigurationException {
    Object o = comboBox.getSelectedItem();
    if (o == null) {
      throw createItemRequiredException(description, runnable);
    }
    String item = o.toString();
    if (StringUtil.isEmpty(item) || StringUtil.equals(item, getLoadingText())) {
      throw createItemRequiredException(description, runnable);
    }
    return item;
  }

  private static ConfigurationException createItemRequiredException(
		  @NotNull String description,
		  @Nullable Runnable runnable) {
    ConfigurationException result = new ConfigurationException(OSBundle.getText("OSDeploymentConfiguration.os3.selection.required",
                                                                                      description));
    result.setQuickFix(runnable);
    return result;
  }

  protected String getProjectName(@NotNull JComboBox projectsComboBox) throws ConfigurationException {
    // quick fix: create a project on the server, then reload the server data
    return getSelectedItem(projectsComboBox, "Project", () -> {
      // The modality is captured now, on the calling thread, because the dialog that creates the
      // project opens later from the connection callback.
      final ModalityState modalityState = ModalityState.current();
      connectToServer(os3ServerRuntimeInstance ->
                        CreateProjectAction.createOS3ProjectRequestConfig(myProject, modalityState,
                                                                                 (OS3ProjectRequestConfig config) ->
                                                                                   executeTask(os3ServerRuntimeInstance,
                                                                                               () -> {
                                                                                                 os3ServerRuntimeInstance.getAgent().createProject(config);
                                                                                                 // After createProject succeeds on the executor
                                                                                                 // thread, the reload is posted to the UI thread and
                                                                                                 // scheduled on the alarm 500 ms later.
                                                                                                 // loadServerData then refills the combo so that the
                                                                                                 // new project can be selected.
                                                                                                 ApplicationManager.getApplication().invokeLater(() -> myAlarm
                                                                                                                                                           .addRequest(() -> loadServerData(), RELOAD_SERVER_DATA_DELAY), ModalityState.any());
                                                                                               })));
    });
  }

  private void connectToServer(@NotNull Consumer<OS3ServerRuntimeInstance> consumer) {
    // Each call opens its own temporary connection to the configured server. Connection failures
    // go to showError and the consumer is not called.
    final ServerConnection connection = ServerConnectionManager.getInstance().createTemporaryConnection(myServer);
    connection.connectIfNeeded(new ServerConnector.ConnectionCallback() {
      @Override
      public void connected(@NotNull ServerRuntimeInstance serverRuntimeInstance) {
        // The cast assumes that the server runtime for this OpenShift server is an
        // OS3ServerRuntimeInstance.
        consumer.accept((OS3ServerRuntimeInstance)serverRuntimeInstance);
      }

      @Override
      public void errorOccurred(@NotNull String error) {
        showError(error);
      }
    });
  }

  private void executeTask(
    @NotNull OS3ServerRuntimeInstance os3ServerRuntimeInstance,
    @NotNull Task task) {
    // The task runs asynchronously on the instance's executor. A ServerRuntimeException is caught
    // here and its message is shown in the error panel.
    os3ServerRuntimeInstance.getTaskExecutor().submit(() -> {
      try {
        task.execute();
      }
      catch (ServerRuntimeException e) {
        showError(e.getMessage());
      }
    });
  }

  protected void showError(@NotNull String errorMessage) {
    // Callers include connection callbacks and executor threads, so the text is set on the UI
    // thread. This needs setupErrorMessagePanel to have created the text area first.
    ApplicationManager.getApplication().invokeLater(() -> {
      myErrorMessageTextArea.setText(errorMessage);
      getErrorMessagePlaceholder().setVisible(true);
    }, ModalityState.any());
  }

  /**
   * This is final so that the connect, execute and load sequence stays fixed. Subclasses extend
   * only the load step through doLoadServerData.
   */
  protected final void loadServerData() {
    connectToServer(os3ServerRuntimeInstance -> {
      executeTask(os3ServerRuntimeInstance, () -> doLoadServerData(os3ServerRuntimeInstance));
    });
  }

  /**
   * This runs on the task executor thread, not the UI thread. Overrides that also want the project
   * list must call super.
   */
  protected void doLoadServerData(OS3ServerRuntimeInstance os3ServerRuntimeInstance) throws ServerRuntimeException {
    loadProjects(os3ServerRuntimeInstance);
  }

  protected String getStoredProjectName() {
    return myStoredProjectName;
  }

  protected void setStoredProjectName(String storedProjectName) {
    myStoredProjectName = storedProjectName;
  }

  protected final boolean areProjectsLoaded() {
    return myProjectsLoaded;
  }

  @FunctionalInterface
  private interface Task {
    void execute() throws ServerRuntimeException;
  }
}
