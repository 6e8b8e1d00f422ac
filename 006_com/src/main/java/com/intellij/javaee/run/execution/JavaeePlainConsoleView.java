/*
 * Adapts a plain console to the Java EE console interface. It delegates console behaviour to the
 * wrapped console and registers itself with the layout after the UI is built. It offers no console
 * actions and no deployment view. The server instance and process handler come from the given
 * J2EEProcess.
 */
package com.intellij.javaee.run.execution;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.deployment.DeploymentView;
import com.intellij.javaee.run.configuration.view.JavaeeConsoleViewImpl;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.actionSystem.AnAction;

import org.jetbrains.annotations.NotNull;

class JavaeePlainConsoleView extends ConsoleViewWrapper implements JavaeeConsoleView {
  private final AppServerIntegration myIntegration;
  private final J2EEProcess myJ2EEProcess;

  JavaeePlainConsoleView(ConsoleView _plainConsole, final AppServerIntegration _integration, final J2EEProcess j2EEProcess) {
    super(_plainConsole);
    myIntegration = _integration;
    myJ2EEProcess = j2EEProcess;
  }

  @Override
  public void buildUi(RunnerLayoutUi layoutUi) {
    super.buildUi(layoutUi);
    JavaeeConsoleViewImpl.registerConsoleView(layoutUi, this);
  }

  @NotNull
  @Override
  public AnAction[] createConsoleActions() {
    return AnAction.EMPTY_ARRAY;
  }

  public AppServerIntegration getIntegration() {
    return myIntegration;
  }

  public J2EEServerInstance getServerInstance() {
    return myJ2EEProcess.getServerInstance();
  }

  public ProcessHandler getProcessHandler() {
    // The cast requires the J2EEProcess to also be a ProcessHandler, as
    // LocalJavaeeServerProcessHandler is.
    return (ProcessHandler)myJ2EEProcess;
  }

  public DeploymentView getDeploymentView() {
    return null;
  }
}
