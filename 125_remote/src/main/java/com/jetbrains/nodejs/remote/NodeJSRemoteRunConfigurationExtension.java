/*
 * Connects SSH and Vagrant remote Node.js interpreters to Node.js run configurations.
 * getRemoteData is the shared gate: it returns remote SDK data only when the configuration's
 * interpreter is remote and its connection type is SSH or Vagrant. When it returns null, the
 * file-transfer override, the configuration check and the remote session all return null or do
 * nothing. checkConfiguration asks NodePathMappingsFetcher for mappings with a one-second wait and
 * rejects an empty result. The nested editor shows a path-mappings field, keeps its reported
 * problem in a field and raises that problem as a warning on apply.
 */
package com.jetbrains.nodejs.remote;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.configurations.RuntimeConfigurationWarning;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.javascript.debugger.CommandLineDebugConfigurator;
import com.intellij.javascript.nodejs.NodeFileTransfer;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterChangeListener;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJSRemoteInterpreterManager;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJSRemoteSdkAdditionalData;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJsRemoteInterpreter;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBLabel;
import com.intellij.util.Consumer;
import com.intellij.util.PathMappingSettings;
import com.intellij.util.ui.FormBuilder;
import com.jetbrains.nodejs.NodeJSBundle;
import com.jetbrains.nodejs.run.NodeJSRunConfigurationExtension;
import com.jetbrains.nodejs.run.NodeJSRuntimeSession;
import com.jetbrains.nodejs.run.NodeJsRunConfiguration;
import com.jetbrains.plugins.remotesdk.RemoteSdkUtil;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extension to run remotely code through SSH interpreter
 */
public class NodeJSRemoteRunConfigurationExtension extends NodeJSRunConfigurationExtension {

  @Override
  protected boolean showEditorInMainPage(@NotNull NodeJsRunConfiguration runConfiguration) {
    return true;
  }

  @Nullable
  @Override
  protected SettingsEditor<NodeJsRunConfiguration> createEditor(@NotNull NodeJsRunConfiguration configuration,
                                                                @NotNull Consumer<NodeJsInterpreterChangeListener> listenerRegistrar) {
    return new RemoteMappingsEditor(configuration, listenerRegistrar);
  }

  /**
   * Returns null for local interpreters and for remote ones that are not SSH or Vagrant; otherwise
   * the manager builds a transfer from the project and the remote data.
   */
  @Nullable
  @Override
  public NodeFileTransfer overrideFileTransfer(@NotNull NodeJsRunConfiguration configuration) throws ExecutionException {
    NodeJSRemoteSdkAdditionalData data = getRemoteData(configuration);
    if (data != null) {
      NodeJSRemoteInterpreterManager manager = NodeJSRemoteInterpreterManager.getInstance();
      assert manager != null;
      return manager.getFileTransfer(configuration.getProject(), data);
    }
    else {
      return null;
    }
  }

  /**
   * Returns null when the interpreter is not remote, when the connection type is neither SSH nor
   * Vagrant, or when the manager throws ExecutionException while loading the data. Swallowing the
   * exception makes callers treat a load failure the same as a non-remote interpreter.
   */
  @Nullable
  private static NodeJSRemoteSdkAdditionalData getRemoteData(@NotNull NodeJsRunConfiguration configuration) {
    NodeJsRemoteInterpreter interpreter = NodeJsRemoteInterpreter.tryCast(configuration.getInterpreter());
    if (interpreter == null) return null;

    try {
      NodeJSRemoteInterpreterManager manager = NodeJSRemoteInterpreterManager.getInstance();
      assert manager != null;
      NodeJSRemoteSdkAdditionalData data =
        manager.getRemoteSdkAdditionalData(configuration.getProject(), interpreter.getRemoteUrl());
      if (!RemoteSdkUtil.isSshOrVagrantCredentialType(data.getRemoteConnectionType())) return null;
      return data;
    }
    catch (ExecutionException e) {
      return null;
    }
  }

  @Override
  public void checkConfiguration(@NotNull NodeJsRunConfiguration configuration) throws RuntimeConfigurationException {
    NodeJSRemoteInterpreterManager manager = NodeJSRemoteInterpreterManager.getInstance();
    // Checked before getRemoteData because that method and the fetcher's task assert or require a
    // non-null manager.
    if (manager == null) {
      throw new RuntimeConfigurationError(NodeJSRemoteInterpreterManager.noRemoteNodeInterpreterPluginMessage());
    }

    NodeJSRemoteSdkAdditionalData data = getRemoteData(configuration);
    if (data != null) {
      NodePathMappingsFetcher pathMappingsFetcher = NodePathMappingsFetcher.getInstance(configuration.getProject());
      try {
        // Waits at most 1000 ms; on timeout the fetcher falls back to the last completed fetch for
        // this data, or yields null if there is none.
        PathMappingSettings settings = pathMappingsFetcher.calcPathMappingsOrGetLastResult(data, 1000L, TimeUnit.MILLISECONDS);
        // A null result means no mappings are known yet and passes the check; only a known but
        // empty mapping set is an error.
        if (settings != null && settings.isEmpty()) {
          throw new RuntimeConfigurationError(NodeJSBundle.message("dialog.message.path.mappings.for.selected.interpreter.are.set"));
        }
      }
      catch (ExecutionException e) {
        // A failed mappings fetch becomes a configuration error that carries the cause's message.
        throw new RuntimeConfigurationError(NodeJSBundle.message("dialog.message.error.during.checking.remote.mappings", e.getMessage()));
      }
    }
  }

  /**
   * Applies to and is enabled for every configuration; the actual remote filtering happens in
   * getRemoteData.
   */
  @Override
  public boolean isApplicableFor(@NotNull NodeJsRunConfiguration configuration) {
    return true;
  }

  @Override
  public boolean isEnabledFor(@NotNull NodeJsRunConfiguration applicableConfiguration, @Nullable RunnerSettings runnerSettings) {
    return true;
  }

  /**
   * Returns null for every configuration, so this extension supplies no local session.
   */
  @Nullable
  @Override
  protected NodeJSRuntimeSession createLocalRuntimeSession(@NotNull NodeJsRunConfiguration runConfiguration,
                                                           @NotNull ExecutionEnvironment environment) {
    return null;
  }

  @Nullable
  @Override
  protected NodeJSRuntimeSession createRemoteRuntimeSession(@NotNull NodeJsRunConfiguration runConfiguration,
                                                            @NotNull ExecutionEnvironment environment,
                                                            @NotNull NodeFileTransfer fileTransfer) {
    NodeJSRemoteSdkAdditionalData data = getRemoteData(runConfiguration);
    if (data == null) return null;
    // Cannot fail here unless the interpreter changed between calls, because getRemoteData
    // returned non-null only after tryCast succeeded on the same configuration's interpreter.
    NodeJsRemoteInterpreter interpreter = Objects.requireNonNull(NodeJsRemoteInterpreter.tryCast(runConfiguration.getInterpreter()));

    return new NodeJSRuntimeSession() {
      @Override
      public ProcessHandler createProcessHandler(GeneralCommandLine commandLine,
                                                 @Nullable CommandLineDebugConfigurator debugConfigurator,
                                                 List<Integer> openPorts) throws ExecutionException {
        try {
          NodeJSRemoteInterpreterManager instance = NodeJSRemoteInterpreterManager.getInstance();
          assert instance != null;
          return instance.createProcessHandler(runConfiguration.getProject(), commandLine, interpreter, openPorts);
        }
        catch (InterruptedException e) {
          throw new ExecutionException(e);
        }
      }
    };
  }

  /**
   * Editor with only the path-mappings field. It writes nothing into the configuration, so
   * resetEditorFrom is empty and applyEditorTo only reports the latest problem.
   */
  private static class RemoteMappingsEditor extends SettingsEditor<NodeJsRunConfiguration> {
    private final NodeJsRunConfiguration myConfiguration;
    private Consumer<NodeJsInterpreter> myInterpreterPathConsumer;
    private TextFieldWithBrowseButton myRemoteMappingsField;
    private JBLabel myRemoteMappingsLabel;
    /**
     * Last problem text from the mappings-field callback; it is cleared on every interpreter
     * change and thrown as a warning in applyEditorTo.
     */
    @Nls private String myDelayedRemoteProblem;
    private Disposable myDisposable;

    RemoteMappingsEditor(NodeJsRunConfiguration configuration,
                                Consumer<NodeJsInterpreterChangeListener> listenerRegistrar) {
      myConfiguration = configuration;

      // The listener can fire before createEditor has built the field; the null checks skip the
      // update then, but the stale problem is still cleared.
      listenerRegistrar.consume(new NodeJsInterpreterChangeListener() {
        @Override
        public void interpreterChanged(@Nullable NodeJsInterpreter newInterpreter) {
          myDelayedRemoteProblem = null;
          if (myRemoteMappingsField == null || myInterpreterPathConsumer == null) return;

          myInterpreterPathConsumer.consume(newInterpreter);
          // The label follows the field's visibility, which the consumer may have just changed for
          // the new interpreter.
          myRemoteMappingsLabel.setVisible(myRemoteMappingsField.isVisible());
          fireEditorStateChanged();
        }
      });
    }

    @Override
    protected void resetEditorFrom(@NotNull NodeJsRunConfiguration runConfiguration) {

    }

    @Override
    protected void applyEditorTo(@NotNull NodeJsRunConfiguration runConfiguration) throws ConfigurationException {
      if (myDelayedRemoteProblem != null) {
        throw new RuntimeConfigurationWarning(myDelayedRemoteProblem);
      }
    }

    @NotNull
    @Override
    protected JComponent createEditor() {
      NodeJSRemoteInterpreterManager remoteInterpreterManager = NodeJSRemoteInterpreterManager.getInstance();
      myRemoteMappingsLabel = new JBLabel(NodeJSBundle.message("label.path.mappings"));
      // A no-op Disposable passed as the parent to the mappings field and released in
      // disposeEditor.
      myDisposable = new Disposable() {
        @Override
        public void dispose() {

        }
      };
      assert remoteInterpreterManager != null;
      // The manager returns the field together with a consumer that updates it for an interpreter.
      // The callback stores each reported problem and fires a state change so the problem is
      // picked up by applyEditorTo.
      Pair<TextFieldWithBrowseButton, Consumer<NodeJsInterpreter>> pair =
        remoteInterpreterManager.createRemoteMappingsField(myConfiguration.getProject(), myDisposable, given -> {
          myDelayedRemoteProblem = given;
          fireEditorStateChanged();
        }
        );
      myRemoteMappingsField = pair.getFirst();
      myInterpreterPathConsumer = pair.getSecond();
      return new FormBuilder()
        .addLabeledComponent(myRemoteMappingsLabel, myRemoteMappingsField)
        .getPanel();
    }

    @Override
    protected void disposeEditor() {
      super.disposeEditor();
      // Null when createEditor never ran.
      if (myDisposable != null) {
        Disposer.dispose(myDisposable);
      }
    }
  }
}
