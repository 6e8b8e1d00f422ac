package com.intellij.j2ee.openapi.ex;

import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.deployment.DeploymentManager;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.deployment.DeploymentViewEx;
import com.intellij.javaee.deployment.JavaeeDeploymentListener;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The deployment manager's side for the run: listeners of a server instance, the deployment view, the provider. */
public abstract class DeploymentManagerEx extends DeploymentManager {
  public static DeploymentManagerEx getInstanceEx(@NotNull Project project) {
    return (DeploymentManagerEx)getInstance(project);
  }

  /** The deployment provider of the configuration's server integration for its local or remote run; null where it deploys nothing. */
  @Nullable
  public static DeploymentProvider getProvider(CommonModel commonModel) {
    AppServerIntegration integration = commonModel.getIntegration();
    return integration == null ? null : (DeploymentProvider)integration.getDeploymentProvider(commonModel.isLocal());
  }

  public abstract void addDeploymentListener(J2EEServerInstance serverInstance, JavaeeDeploymentListener listener);

  public abstract void addDeploymentListener(J2EEServerInstance serverInstance, JavaeeDeploymentListener listener, Disposable parentDisposable);

  public abstract void removeDeploymentListener(J2EEServerInstance serverInstance, JavaeeDeploymentListener listener);

  public abstract boolean isAllModulesDeployed(CommonModel model);

  public abstract DeploymentViewEx createDeploymentView(AppServerIntegration integration, CommonModel model, J2EEServerInstance serverInstance);
}
