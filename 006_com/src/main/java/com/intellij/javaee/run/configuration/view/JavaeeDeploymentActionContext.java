package com.intellij.javaee.run.configuration.view;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.actionSystem.DataKey;

import java.util.List;

/** What a deployment action acts on: a running server instance, its run configuration and the selected deployments. */
public interface JavaeeDeploymentActionContext {
  DataKey<JavaeeDeploymentActionContext> KEY = DataKey.create("JavaeeDeploymentActionContext");

  J2EEServerInstance getServerInstance();

  CommonModel getCommonModel();

  List<DeploymentModel> getSelectedModels();
}
