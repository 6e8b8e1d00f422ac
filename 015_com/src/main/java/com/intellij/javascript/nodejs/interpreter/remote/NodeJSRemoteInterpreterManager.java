/*
 * Defines the application-level service contract for Node.js interpreters on remote hosts:
 * creating, editing, deleting and listing them, resolving their credentials and version, setting
 * up path mappings and file transfer, and starting processes with port forwarding. The static
 * helpers look up the registered implementation. When none is registered, they can queue an error
 * dialog saying the remote-interpreter plugin is missing. Callers are expected to get an instance
 * through getInstance or getInstanceOrPrompt and handle a null result before using any abstract
 * operation.
 */
package com.intellij.javascript.nodejs.interpreter.remote;

import com.google.common.base.Function;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.javascript.nodejs.NodeFileTransfer;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.remote.RemoteConnectionCredentialsWrapper;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.RemoteSdkAdditionalData;
import com.intellij.remote.RemoteSdkCredentialsProducer;
import com.intellij.remote.RemoteSdkException;
import com.intellij.util.Consumer;
import com.intellij.util.PathMappingSettings;
import com.intellij.util.text.SemVer;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class NodeJSRemoteInterpreterManager {

  @Nullable
  public static NodeJSRemoteInterpreterManager getInstance() {
    // Returns null when no implementation of this service is registered, so every caller must
    // check the result.
    return ApplicationManager.getApplication().getService(NodeJSRemoteInterpreterManager.class);
  }

  @Nullable
  public static NodeJSRemoteInterpreterManager getInstanceOrPrompt(@NotNull @NlsContexts.DialogTitle String title) {
    NodeJSRemoteInterpreterManager instance = getInstance();
    if (instance == null) {
      // The dialog is queued with invokeLater and ModalityState.any, so it can show even while a
      // modal dialog is open; this method returns null at once without waiting for it.
      ApplicationManager.getApplication().invokeLater(
        () -> Messages.showErrorDialog(noRemoteNodeInterpreterPluginMessage(), title),
        ModalityState.any()
      );

      return null;
    }
    return instance;
  }

  @NotNull
  @InspectionMessage
  public static String noRemoteNodeInterpreterPluginMessage() {
    // Builds the menu path shown to the user, for example "Settings | Plugins" when the settings
    // menu is named Settings, and inserts it into the localized message.
    String pathToPluginsPage = ShowSettingsUtil.getSettingsMenuName() + " | Plugins";
    return JavaScriptBundle.message("node.js.remote.interpreters.plugin.missing", pathToPluginsPage);
  }

  public abstract RemoteSdkCredentialsProducer<NodeJSRemoteSdkCredentials> getRemoteSdkCredentialsProducer(
    Function<RemoteCredentials, NodeJSRemoteSdkCredentials> credentialsBuilder,
    RemoteConnectionCredentialsWrapper base
  );

  public abstract @Nullable String createRemoteInterpreter(@NotNull Project project);

  public abstract List<String> getRemoteInterpreters();

  /**
   * Takes only the interpreter and may return null, while getNodeVersion below needs credentials
   * and declares remote and interruption exceptions.
   */
  public abstract @Nullable SemVer getNodeVersionCached(@NotNull NodeJsRemoteInterpreter remoteInterpreter);

  public abstract @Nullable SemVer getNodeVersion(@Nullable Project project, NodeJSRemoteSdkCredentials sdkCredentials)
    throws RemoteSdkException, InterruptedException;

  public abstract boolean producesSshSdkCredentials(@NotNull NodeJsRemoteInterpreter interpreter);

  @NotNull
  public abstract NodeJSRemoteSdkCredentials getCredentialsByInterpreter(@NotNull NodeJsRemoteInterpreter interpreter)
    throws RemoteSdkException, InterruptedException;

  public abstract @NotNull NodeJSRemoteSdkAdditionalData getRemoteSdkAdditionalData(
    Project project, @NotNull String interpreterName
  ) throws ExecutionException;

  /**
   * portsToForward lists the ports to forward for the started process; starting can be interrupted
   * or fail with a remote SDK error.
   */
  public abstract @NotNull OSProcessHandler createProcessHandler(
    @NotNull Project project,
    @NotNull GeneralCommandLine commandLine,
    @NotNull NodeJsRemoteInterpreter interpreter,
    @NotNull List<Integer> portsToForward
  ) throws InterruptedException, RemoteSdkException;

  public abstract @NotNull PathMappingSettings setupMappings(@NotNull Project project, @NotNull RemoteSdkAdditionalData data)
    throws ExecutionException;

  public abstract @NotNull NodeFileTransfer getFileTransfer(@NotNull Project project, @NotNull RemoteSdkAdditionalData data)
    throws ExecutionException;

  public abstract void deleteRemoteInterpreter(String name);

  public abstract String editRemoteInterpreter(@NotNull Project project, String interpreterName);

  /**
   * Returns a text field with a browse button, paired with a consumer that receives an
   * interpreter; validation messages are passed to validatingConsumer, and parentDisposable is
   * supplied for the field's lifetime.
   */
  public abstract Pair<TextFieldWithBrowseButton, Consumer<NodeJsInterpreter>> createRemoteMappingsField(
    @NotNull Project project,
    @NotNull Disposable parentDisposable,
    @NotNull Consumer<@Nls String> validatingConsumer
  );

  public abstract void loadFullyCredentials(@NotNull NodeJSRemoteSdkAdditionalData remoteData);

}
