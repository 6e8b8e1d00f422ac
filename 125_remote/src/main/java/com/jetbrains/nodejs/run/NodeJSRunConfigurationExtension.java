// Stand-in for the host platform: only what the parts call. It sits in 125_remote, not in stubs/, as it builds on
// 015_com's Node.js interpreters, which stubs/ cannot see.
package com.jetbrains.nodejs.run;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.javascript.nodejs.NodeFileTransfer;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterChangeListener;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.util.Consumer;

import org.jdom.Element;

/**
 * What another plug-in adds to Node.js run configurations: an editor, a check, stored settings, and where the process runs
 * (a session on this machine or on a remote one, with its file transfer).
 */
public abstract class NodeJSRunConfigurationExtension {
  public boolean isApplicableFor(NodeJsRunConfiguration configuration) {
    return false;
  }

  public boolean isEnabledFor(NodeJsRunConfiguration applicableConfiguration, RunnerSettings runnerSettings) {
    return false;
  }

  public void checkConfiguration(NodeJsRunConfiguration configuration) throws RuntimeConfigurationException {
  }

  protected boolean showEditorInMainPage(NodeJsRunConfiguration configuration) {
    return false;
  }

  protected SettingsEditor<NodeJsRunConfiguration> createEditor(NodeJsRunConfiguration configuration,
                                                                Consumer<NodeJsInterpreterChangeListener> listenerRegistrar) {
    return null;
  }

  protected void readExternal(NodeJsRunConfiguration configuration, Element element) throws InvalidDataException {
  }

  protected void writeExternal(NodeJsRunConfiguration configuration, Element element) {
  }

  /** The file transfer to the machine the process runs on, or null for the default one. */
  public NodeFileTransfer overrideFileTransfer(NodeJsRunConfiguration configuration) throws ExecutionException {
    return null;
  }

  protected NodeJSRuntimeSession createLocalRuntimeSession(NodeJsRunConfiguration configuration, ExecutionEnvironment environment)
    throws ExecutionException {
    return null;
  }

  protected NodeJSRuntimeSession createRemoteRuntimeSession(NodeJsRunConfiguration configuration, ExecutionEnvironment environment,
                                                            NodeFileTransfer fileTransfer) throws ExecutionException {
    return null;
  }
}
