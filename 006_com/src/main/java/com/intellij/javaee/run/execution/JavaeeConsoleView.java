package com.intellij.javaee.run.execution;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.deployment.DeploymentView;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.actionSystem.DataKey;

/** The console of a server run, with its server instance and deployment view. */
public interface JavaeeConsoleView {
  DataKey<JavaeeConsoleView> KEY = DataKey.create("JavaeeConsoleView");

  J2EEServerInstance getServerInstance();

  ProcessHandler getProcessHandler();

  DeploymentView getDeploymentView();

  AppServerIntegration getIntegration();
}
