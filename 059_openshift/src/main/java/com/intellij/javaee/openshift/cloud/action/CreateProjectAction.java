/*
 * Adds a Servers tool-window action that creates a project on a connected OpenShift 3 server. The
 * action shows only for servers with an OS3CloudConfiguration and is enabled only while the node
 * is connected. When run, it looks up the server's connection and connects if needed. Once
 * connected, it schedules createOS3ProjectRequestConfig, which shows a settings dialog and, if the
 * user confirms, hands the filled config to createProject on the runtime instance.
 */
package com.intellij.javaee.openshift.cloud.action;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3ProjectRequestConfig;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3ProjectRequestConfigImpl;
import com.intellij.javaee.openshift.cloud.OS3CloudConfiguration;
import com.intellij.javaee.openshift.cloud.OS3ServerRuntimeInstance;
import com.intellij.javaee.openshift.cloud.OSBundle;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.impl.runtime.ui.ServersToolWindowContent;
import com.intellij.remoteServer.impl.runtime.ui.tree.ServersTreeStructure;
import com.intellij.remoteServer.impl.runtime.ui.tree.actions.ServersTreeAction;
import com.intellij.remoteServer.runtime.ServerConnection;
import com.intellij.remoteServer.runtime.ServerConnectionManager;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;
import com.intellij.util.ObjectUtils;

import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

public class CreateProjectAction extends ServersTreeAction<ServersTreeStructure.RemoteServerNode> {
  public CreateProjectAction() {
    super(OSBundle.getText("OS3.action.createProject.title"),
          OSBundle.getText("OS3.action.createProject.description"),
          AllIcons.General.Add);
  }

  @Override
  protected Class<ServersTreeStructure.RemoteServerNode> getTargetNodeClass() {
    return ServersTreeStructure.RemoteServerNode.class;
  }

  @Override
  protected boolean isEnabled4(ServersTreeStructure.RemoteServerNode node) {
    return node.isConnected();
  }

  @Override
  protected boolean isVisible4(ServersTreeStructure.RemoteServerNode node) {
    // Uses tryCast instead of instanceof-and-cast, so any other server type simply hides the
    // action.
    return ObjectUtils.tryCast(node.getServer().getConfiguration(), OS3CloudConfiguration.class) != null;
  }

  @Override
  protected void doActionPerformed(@NotNull final ServersToolWindowContent content, @NotNull AnActionEvent e,
                                   ServersTreeStructure.RemoteServerNode node) {
    ServerConnection connection = ServerConnectionManager.getInstance().getConnection(node.getServer());
    // No connection is registered for this server, so the action does nothing.
    if (connection == null) {
      return;
    }
    // The modality is captured before connecting, so the dialog scheduled from the connection
    // callback opens in the same modal context as the action.
    ModalityState modalityState = ModalityState.current();
    connection.connectIfNeeded(new ServerConnector.ConnectionCallback() {
      @Override
      public void connected(@NotNull final ServerRuntimeInstance serverRuntimeInstance) {
        // The cast relies on the server being OS3-configured, which isVisible4 requires.
        createOS3ProjectRequestConfig(content.getProject(), modalityState, config ->
          ((OS3ServerRuntimeInstance)serverRuntimeInstance).createProject(config));
      }

      @Override
      public void errorOccurred(@NotNull String errorMessage) {

      }
    });
  }

  /**
   * The dialog is scheduled with invokeLater under the given modality. Each call edits a fresh
   * OS3ProjectRequestConfigImpl, and the consumer gets it only when editConfigurable returns true,
   * meaning the user confirmed. On cancel nothing is passed on.
   */
  public static void createOS3ProjectRequestConfig(@NotNull Project project, @NotNull ModalityState modalityState, @NotNull Consumer<? super OS3ProjectRequestConfig> consumer) {
    ApplicationManager.getApplication().invokeLater(() -> {
      final OS3ProjectRequestConfigImpl requestConfig = new OS3ProjectRequestConfigImpl();
      // The configurable writes the user's input straight into requestConfig, so the same object
      // is handed to the consumer.
      if (ShowSettingsUtil.getInstance().editConfigurable(project, new CreateProjectConfigurable(requestConfig))) {
        consumer.accept(requestConfig);
      }
    }, modalityState);

  }
}
