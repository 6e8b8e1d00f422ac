/*
 * Adapts a server run's console view to the deployment action context. Every getter asks the view
 * again, so the answers follow the view's current server instance and selection.
 */
package com.intellij.javaee.run.configuration.view;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentView;

import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.execution.JavaeeConsoleView;
import com.intellij.javaee.serverInstances.J2EEServerInstance;

import java.util.Collections;
import java.util.List;

/** A deployment action's context in a server run's console: its server instance and the deployments selected in its view. */
class JavaeeDeploymentActionConsoleContext implements JavaeeDeploymentActionContext {
  private final JavaeeConsoleView myConsoleView;

  JavaeeDeploymentActionConsoleContext(JavaeeConsoleView consoleView) {
    myConsoleView = consoleView;
  }

  @Override
  public J2EEServerInstance getServerInstance() {
    return myConsoleView.getServerInstance();
  }

  @Override
  public CommonModel getCommonModel() {
    J2EEServerInstance instance = getServerInstance();
    // The result is null while the view has no server instance, and actions must allow for that.
    return instance == null ? null : instance.getCommonModel();
  }

  @Override
  public List<DeploymentModel> getSelectedModels() {
    DeploymentView view = myConsoleView.getDeploymentView();
    // Without a deployment view nothing counts as selected, and an empty list is returned instead
    // of null.
    return view == null ? Collections.emptyList() : view.getSelectedModels();
  }
}
