/*
 * Manages Node.js interpreters that live on remote hosts, keeping them as
 * NodeJSRemoteSdkAdditionalData entries in the NodeRemoteInterpreters registry. Every lookup by id
 * goes through getRemoteSdkAdditionalDataImpl. When a project is given, the public accessor also
 * checks that the deployment server or SSH config the interpreter points to still exists in that
 * project. Creating and editing an interpreter both open CreateRemoteNodeJSInterpreterDialog and
 * write its result back to the registry. Running a command turns the stored credentials into an
 * SSH process whose port tunnels follow the process handler's lifecycle, and path mappings
 * gathered here feed both file transfer and the mappings UI field.
 */
package com.jetbrains.nodejs.remote;

import com.google.common.base.Function;
import com.intellij.execution.ExecutionBundle;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.KillableColoredProcessHandler;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.idea.RareLogger;
import com.intellij.javascript.nodejs.NodeFileTransfer;
import com.intellij.javascript.nodejs.NodeUIUtil;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJSRemoteInterpreterManager;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJSRemoteSdkAdditionalData;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJSRemoteSdkCredentials;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJsRemoteInterpreter;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.help.HelpManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.CredentialsType;
import com.intellij.remote.CredentialsTypeUtil;
import com.intellij.remote.PresentableId;
import com.intellij.remote.RemoteConnectionCredentialsWrapper;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.RemoteMappingsManager;
import com.intellij.remote.RemoteSdkAdditionalData;
import com.intellij.remote.RemoteSdkCredentialsProducer;
import com.intellij.remote.RemoteSdkException;
import com.intellij.remote.SshConfigCredentialsHolder;
import com.intellij.remote.WebDeploymentCredentialsHolder;
import com.intellij.remote.ext.CredentialsCase;
import com.intellij.remote.ext.PathsBrowserDialogProvider;
import com.intellij.ssh.ConnectionBuilder;
import com.intellij.ssh.DialogSshSudoPasswordStringProvider;
import com.intellij.ssh.RemoteCredentialsUtil;
import com.intellij.ssh.SshSession;
import com.intellij.ssh.SshTransportException;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.ssh.process.SshExecProcess;
import com.intellij.util.Consumer;
import com.intellij.util.PathMappingSettings;
import com.intellij.util.text.SemVer;
import com.intellij.util.ui.SwingHelper;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.nodejs.NodeJSBundle;
import com.jetbrains.plugins.remotesdk.RemoteSdkCredentialsProducerImpl;
import com.jetbrains.plugins.remotesdk.RemoteSdkUtil;
import com.jetbrains.plugins.remotesdk.SshConfigCredentialsType;
import com.jetbrains.plugins.remotesdk.SshCredentialsUtil;
import com.jetbrains.plugins.remotesdk.WebDeploymentCredentialsType;
import com.jetbrains.plugins.remotesdk.ui.MappingsGatherer;
import com.jetbrains.plugins.remotesdk.ui.RemoteMappingsField;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.JEditorPane;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class NodeJSRemoteInterpreterManagerImpl extends NodeJSRemoteInterpreterManager {
  private static final Logger LOG = RareLogger.wrap(Logger.getInstance(NodeJSRemoteInterpreterManagerImpl.class), false);
  /**
   * Key under which Node.js path mappings are gathered and looked up in RemoteMappingsManager, for
   * both current and outdated server ids.
   */
  public static final String NODE_JS = "NodeJS";

  @Override
  public @Nullable String createRemoteInterpreter(@NotNull Project project) {
    // The dialog receives the ids already registered. On OK the new entry is stored and its id
    // returned; on cancel nothing is stored and null is returned.
    CreateRemoteNodeJSInterpreterDialog dialog = new CreateRemoteNodeJSInterpreterDialog(project);
    dialog.setExistingSdks(getRemoteInterpreters());
    if (dialog.showAndGet()) {
      NodeJSRemoteSdkAdditionalData additionalData = dialog.getData();
      getRemoteInterpreterService().add(additionalData);
      return additionalData.getSdkId();
    }
    return null;
  }

  @Override
  public List<String> getRemoteInterpreters() {
    List<NodeJSRemoteSdkAdditionalData> interpreters = getRemoteInterpreterService().getInterpreters();
    // An empty registry yields the shared immutable empty list; otherwise a fresh ArrayList of ids
    // in registry order is returned.
    if (interpreters.isEmpty()) {
      return Collections.emptyList();
    }
    List<String> result = new ArrayList<>();
    for (NodeJSRemoteSdkAdditionalData interpreter : interpreters) {
      result.add(interpreter.getSdkId());
    }
    return result;
  }

  @Override
  public @Nullable SemVer getNodeVersionCached(@NotNull NodeJsRemoteInterpreter interpreter) {
    try {
      // Reads the version string saved with the interpreter instead of running node. A null
      // project skips the deployment and SSH-config existence checks. An unknown id, or a failure
      // from those checks, yields null rather than an exception.
      NodeJSRemoteSdkAdditionalData additionalData = getRemoteSdkAdditionalData(null, interpreter.getRemoteUrl());
      String versionString = additionalData.getVersionString();
      return SemVer.parseFromText(versionString);
    }
    catch (ExecutionException e) {
      return null;
    }
  }

  @Override
  public @Nullable SemVer getNodeVersion(@Nullable Project project, @NotNull NodeJSRemoteSdkCredentials credentials) throws RemoteSdkException {
    // Runs "node -v" on the remote side through the credentials. A nonzero exit code is only
    // logged and yields null. For output "v18.12.0\n", trimming gives "v18.12.0", dropping the
    // leading "v" gives "18.12.0", and that is parsed as a SemVer.
    GeneralCommandLine commandLine = new GeneralCommandLine(credentials.getInterpreterPath(), "-v");
    ProcessOutput output = RemoteSdkUtil.getProcessOutput(project, credentials, commandLine);
    if (output.getExitCode() != 0) {
      LOG.info("Can not get node version for path: " + credentials.getInterpreterPath() + ", process exit code = " + output.getExitCode() + "\n" + output.getStderr());
      return null;
    }
    String stdout = output.getStdout().trim();
    return SemVer.parseFromText(StringUtil.trimStart(stdout, "v"));
  }

  @Override
  public boolean producesSshSdkCredentials(@NotNull NodeJsRemoteInterpreter interpreter) {
    NodeJSRemoteSdkAdditionalData data = getRemoteSdkAdditionalDataImpl(interpreter.getRemoteUrl());
    // An interpreter id with no registry entry counts as not producing SSH credentials instead of
    // raising an error.
    if (data == null) return false;
    return SshCredentialsUtil.producesSshSdkCredentials(data);
  }

  @Override
  public @NotNull NodeJSRemoteSdkCredentials getCredentialsByInterpreter(@NotNull NodeJsRemoteInterpreter interpreter) throws RemoteSdkException, InterruptedException {
    NodeJSRemoteSdkAdditionalData data = getRemoteSdkAdditionalDataImpl(interpreter.getRemoteUrl());
    if (data == null) {
      // Unlike getNodeVersionCached, a missing entry is an error here, and an ExecutionException
      // from loading the credentials is rewrapped as RemoteSdkException with its message kept.
      throw remoteInterpreterNotFound(interpreter);
    }
    try {
      return data.getRemoteSdkCredentials();
    }
    catch (ExecutionException e) {
      throw new RemoteSdkException(e.getMessage(), e);
    }
  }

  @Override
  public @NotNull NodeJSRemoteSdkAdditionalData getRemoteSdkAdditionalData(@Nullable Project project, @NotNull String interpreterId) throws ExecutionException {
    NodeJSRemoteSdkAdditionalData data = getRemoteSdkAdditionalDataImpl(interpreterId);
    if (data != null) {
      // The existence checks run only when a project is present, because the deployment servers
      // and SSH configs are listed per project. With a null project, or any other connection type,
      // the entry is returned unchecked.
      if (project != null && data.getRemoteConnectionType() == WebDeploymentCredentialsType.getInstance()) {
        return checkDeploymentExists(project, interpreterId, data);
      }
      else if (project != null && data.getRemoteConnectionType() == SshConfigCredentialsType.getInstance()) {
        return checkSshConfigExists(project, interpreterId, data);
      }
      else {
        return data;
      }
    }
    else {
      throw remoteInterpreterNotFound(interpreterId);
    }
  }

  private static @NotNull NodeJSRemoteSdkAdditionalData checkDeploymentExists(@Nullable Project project, @NotNull String interpreterId,
                                                                             @NotNull NodeJSRemoteSdkAdditionalData data) throws ExecutionException {
    // switchType calls the case's consumer only when the credentials are of the web-deployment
    // type, so the ref stays null for any other type and the method falls through to the
    // exception.
    Ref<WebDeploymentCredentialsHolder> credentialsHolderRef = Ref.create();
    data.connectionCredentials().switchType(
      CredentialsCase.create(WebDeploymentCredentialsType.getInstance(), credentialsHolderRef::set)
    );
    if (!credentialsHolderRef.isNull()) {
      String webServerConfigId = credentialsHolderRef.get().getWebServerConfigId();
      List<WebServerConfig> sftpServerList = RemoteSdkUtil.getSftpServerList(project);
      for (WebServerConfig server : sftpServerList) {
        // Objects.equals is used, so a null config id can only match a server whose id is also
        // null.
        if (Objects.equals(server.getId(), webServerConfigId)) {
          return data;
        }
      }
    }
    throw new RemoteSdkException(NodeJSBundle.message("node.remote.no_deployment_configuration.error.message", interpreterId));
  }

  private static @NotNull NodeJSRemoteSdkAdditionalData checkSshConfigExists(@Nullable Project project, @NotNull String interpreterId,
                                                                             @NotNull NodeJSRemoteSdkAdditionalData data) throws ExecutionException {
    Ref<SshConfigCredentialsHolder> holderRef = Ref.create();
    data.connectionCredentials().switchType(CredentialsCase.create(SshConfigCredentialsType.getInstance(), holderRef::set));
    if (!holderRef.isNull()) {
      PresentableId configId = holderRef.get().getSshId();
      // A missing SSH id, or one without an inner id, fails the check just as an unknown id does.
      if (configId != null && configId.getId() != null) {
        List<SshConfig> list = RemoteSdkUtil.getSshConfigList(project);
        for (SshConfig config : list) {
          if (configId.getId().equals(config.getId())) {
            return data;
          }
        }
      }
    }
    throw new RemoteSdkException(NodeJSBundle.message("node.remote.no_ssh_configuration.dialog.error.message", interpreterId));
  }

  /**
   * Returns the first registry entry whose id or outdated id matches. Returns null when none
   * matches.
   */
  private static @Nullable NodeJSRemoteSdkAdditionalData getRemoteSdkAdditionalDataImpl(@NotNull String interpreterId) {
    String systemIndependentId = FileUtil.toSystemIndependentName(interpreterId);
    for (NodeJSRemoteSdkAdditionalData data : getRemoteInterpreterService().getInterpreters()) {
      if (StringUtil.equals(FileUtil.toSystemIndependentName(data.getSdkId()), systemIndependentId)) {
        return data;
      }
      // Entries also answer to their outdated id, so references saved under the older id still
      // resolve to the same interpreter.
      String id = data.getOutdatedSdkId();
      if (id != null && StringUtil.equals(FileUtil.toSystemIndependentName(id), systemIndependentId)) {
        return data;
      }
    }
    return null;
  }

  @Override
  public @NotNull OSProcessHandler createProcessHandler(@NotNull Project project, @NotNull GeneralCommandLine commandLine,
                                                        @NotNull NodeJsRemoteInterpreter interpreter, @NotNull List<Integer> ports)
    throws InterruptedException, RemoteSdkException {
    NodeJSRemoteSdkCredentials credentials = getCredentialsByInterpreter(interpreter);
    ConnectionBuilder connectionBuilder = RemoteCredentialsUtil.connectionBuilder(credentials, project);
    // A pseudo-terminal is requested for every remote run. Sudo is added only when the registry
    // flag is set, and the sudo password is asked for through a dialog tied to these credentials.
    com.intellij.ssh.ProcessBuilder builder = RemoteCredentialsUtil.processBuilder(connectionBuilder, commandLine).withAllocatePty(true);
    if (Registry.is("nodejs.run.remote.interpreter.with.sudo", false)) {
      builder = builder.withSudo(true, new DialogSshSudoPasswordStringProvider(credentials));
    }
    SshExecProcess process = builder.start(60);
    // The session is captured so the listener below can add and remove tunnels on the same SSH
    // connection that runs the process.
    SshSession runProcessSession = process.getSession();
    KillableColoredProcessHandler handler = new KillableColoredProcessHandler(process, commandLine.getCommandLineString());
    handler.addProcessListener(new ProcessAdapter() {
      @Override
      public void startNotified(@NotNull ProcessEvent event) {
        try {
          for (Integer port : ports) {
            // Each port is forwarded as a local tunnel to the same port on the remote "localhost",
            // so 9229 on this machine reaches 9229 on the host. The tunnels are opened in
            // startNotified, after the handler has been told the process started.
            runProcessSession.addLocalTunnel(port, "localhost", port);
          }
        }
        catch (SshTransportException e) {
          String message = NodeJSBundle.message("popup.content.unable.to.forward.port", e.getMessage());
          NodeUIUtil.balloonInfo(project, message, null, MessageType.WARNING);
          LOG.info(message, e);
          // A failure to forward any port kills the process, since a run without its tunnels
          // cannot be reached. Tunnels opened before the failing one are closed later by
          // processWillTerminate.
          handler.killProcess();
        }
      }

      @Override
      public void processWillTerminate(@NotNull ProcessEvent event, boolean willBeDestroyed) {
        try {
          for (Integer port : ports) {
            // Tunnels are removed before the process goes away. A failure here only warns and
            // logs, and termination goes on.
            runProcessSession.removeLocalTunnel(port);
          }
        }
        catch (SshTransportException e) {
          String message = NodeJSBundle.message("popup.content.unable.to.remove.port.forwarding", e.getMessage());
          NodeUIUtil.balloonInfo(project, message, null, MessageType.WARNING);
          LOG.info(message, e);
        }
      }
    });
    return handler;
  }

  /**
   * Both overloads build the same "interpreter not found" error. This one uses the interpreter's
   * remote URL as its id.
   */
  private static @NotNull RemoteSdkException remoteInterpreterNotFound(@NotNull NodeJsRemoteInterpreter interpreter) {
    return remoteInterpreterNotFound(interpreter.getRemoteUrl());
  }

  private static @NotNull RemoteSdkException remoteInterpreterNotFound(@NotNull String interpreterId) {
    return new RemoteSdkException(NodeJSBundle.message("node.remote.interpreter_not_found.error.message", interpreterId));
  }

  @Override
  public @NotNull PathMappingSettings setupMappings(@NotNull Project project, @NotNull RemoteSdkAdditionalData data) {
    // Collects the enabled user-defined mappings saved for this interpreter under the NODE_JS key.
    List<PathMappingSettings.PathMapping> mappings = new MappingsGatherer(project, data, NODE_JS)
      .addDisabled(false).addUserDefined(true).assemble();
    if (data instanceof NodeJSRemoteSdkAdditionalData) {
      String outdatedSdkId = ((NodeJSRemoteSdkAdditionalData)data).getOutdatedSdkId();
      if (outdatedSdkId != null) {
        RemoteMappingsManager.Mappings oldMappings =
          RemoteMappingsManager.getInstance(project).getForServer(NODE_JS, StringUtil.trimEnd(outdatedSdkId, data.getInterpreterPath()));
        if (oldMappings != null) {
          // The gathered list is copied into a new ArrayList before appending, so the old mappings
          // are added to a separate list and not to the one assemble() returned.
          mappings = new ArrayList<>(mappings);
          mappings.addAll(oldMappings.getSettings());
        }
      }
    }
    return new PathMappingSettings(mappings);
  }

  /**
   * True for SSH credential types. getFileTransfer passes the negation on to
   * NodeRemoteTransferImpl.
   */
  private static boolean notMappedInternally(@NotNull RemoteSdkAdditionalData data) {
    return RemoteSdkUtil.isSshCredentialType(data.getRemoteConnectionType());
  }

  @Override
  public @NotNull NodeFileTransfer getFileTransfer(@NotNull Project project, @NotNull RemoteSdkAdditionalData data) throws ExecutionException {
    try {
      PathMappingSettings pathMappingSettings = setupMappings(project, data);
      // Credentials are requested with the boolean argument false. An interruption while getting
      // them surfaces as an ExecutionException, the only checked exception this method declares.
      return new NodeRemoteTransferImpl(project, null, RemoteSdkUtil.newHelpersTransferConfigFromRemoteCredentials(data.getRemoteSdkCredentials(project, false)), pathMappingSettings, !notMappedInternally(data));
    }
    catch (InterruptedException e) {
      throw new ExecutionException(e);
    }
  }

  private static @NotNull NodeRemoteInterpreters getRemoteInterpreterService() {
    return NodeRemoteInterpreters.getInstance();
  }

  /**
   * Removes the registry entry with this id. Path mappings stored under the id are left as they
   * are.
   */
  public void deleteRemoteInterpreter(String id) {
    getRemoteInterpreterService().delete(id);
  }

  public String editRemoteInterpreter(@NotNull Project project, String id) {
    final List<String> interpreters = getRemoteInterpreters();
    // The id being edited is left out of the existing-SDK list handed to the dialog. If the
    // registry is empty the list is the shared empty list; removing from it finds nothing and
    // changes nothing.
    interpreters.remove(id);
    final NodeJSRemoteSdkAdditionalData data = getRemoteSdkAdditionalDataImpl(id);
    if  (data == null) {
      return null;
    }

    final CredentialsType type = data.connectionCredentials().getRemoteConnectionType();
    // Credentials whose type is not supported for Node.js stop the edit with an error dialog and a
    // null result before any dialog state is built.
    if (!CredentialsTypeUtil.isCredentialsTypeSupportedForLanguage(type, NodeJSCredentialsContribution.class)) {
      String credentialsTypeName = type.getName();
      Messages.showErrorDialog(
        project,
        ExecutionBundle.message("remote.interpreter.cannot.load.interpreter.message", credentialsTypeName),
        ExecutionBundle.message("remote.interpreter.cannot.load.interpreter.title")
      );
      return null;
    }

    final CreateRemoteNodeJSInterpreterDialog dialog = new CreateRemoteNodeJSInterpreterDialog(project);
    dialog.setExistingSdks(interpreters);
    // If the dialog cannot be filled from the stored data it is never shown, so its disposable is
    // released here. Otherwise it would only be released when the dialog closes.
    if (!dialog.reset(data)) {
      Disposer.dispose(dialog.getDisposable());
      return null;
    }
    if (dialog.showAndGet()) {
      NodeJSRemoteSdkAdditionalData additionalData = dialog.getData();
      // The old entry is deleted by its own id before the edited one is added, so an edit that
      // changes the id replaces the entry instead of leaving both. Cancelling leaves the registry
      // untouched.
      getRemoteInterpreterService().delete(data.getSdkId());
      getRemoteInterpreterService().add(additionalData);
      return additionalData.getSdkId();
    }
    return null;
  }

  @Override
  public Pair<TextFieldWithBrowseButton, Consumer<NodeJsInterpreter>> createRemoteMappingsField(@NotNull Project project,
                                                                                               @NotNull Disposable disposable,
                                                                                               @NotNull Consumer<@Nls String> errorConsumer) {
    RemoteMappingsField field = new RemoteMappingsField(project, NODE_JS, errorConsumer, disposable) {
      @NotNull
      public JComponent getDescriptionComponent(@NotNull @NlsSafe String server) {
        return SwingHelper.createHtmlLabel(new HtmlBuilder()
          .append(HtmlChunk.link("#", NodeJSBundle.message("node.remote.path.mappings.link.text")))
          .append(HtmlChunk.font("#" + Integer.toHexString(UIUtil.getInactiveTextColor().getRGB()).substring(2))
                    .addText(NodeJSBundle.message("node.remote.path.mappings.link.for.text", server))).toString(),
            null, url -> HelpManager.getInstance().invokeHelp("remote.mappings"));
      }
    };

    // Listener the caller feeds with each interpreter choice. Local interpreters hide the field.
    // Remote ones whose connection type can browse remote paths point the field at their server
    // id. Other remote ones hide it. Lookup failures, such as a missing deployment, go to
    // errorConsumer and leave the field as it was.
    Consumer<NodeJsInterpreter> changesListener = data -> {
      NodeJsRemoteInterpreter remoteInterpreter = NodeJsRemoteInterpreter.tryCast(data);
      if (remoteInterpreter != null) {
        try {
          // Uses the project-aware lookup, so a deleted deployment server or SSH config is
          // reported through errorConsumer instead of showing stale mappings.
          RemoteSdkAdditionalData additionalData = getRemoteSdkAdditionalData(project, remoteInterpreter.getRemoteUrl());
          CredentialsType type = additionalData.getRemoteConnectionType();
          if (type instanceof PathsBrowserDialogProvider) {
            if (additionalData.connectionCredentials() != null) {
              field.updateServerId(additionalData.connectionCredentials().getId(), additionalData);
            }
          }
          else {
            field.clearAndHide();
          }
        }
        catch (ExecutionException e) {
          errorConsumer.consume(e.getMessage());
        }
      }
      else {
        field.clearAndHide();
      }
    };
    return Pair.create(field.getField(), changesListener);
  }

  @Override
  public void loadFullyCredentials(@NotNull NodeJSRemoteSdkAdditionalData data) {
    // Delegates to RemoteSdkUtil.fullyLoadCredentials with null as its second argument. Nothing
    // else is done here.
    RemoteSdkUtil.fullyLoadCredentials(data, null);
  }

  public RemoteSdkCredentialsProducer<NodeJSRemoteSdkCredentials> getRemoteSdkCredentialsProducer(
    Function<RemoteCredentials, NodeJSRemoteSdkCredentials> credentialsTransformer, RemoteConnectionCredentialsWrapper connectionWrapper) {
    // Wraps the transformer and the connection wrapper in the shared producer implementation,
    // passing true as its third argument.
    return new RemoteSdkCredentialsProducerImpl<>(credentialsTransformer, connectionWrapper, true);
  }
}
