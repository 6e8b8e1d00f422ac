/*
 * Runtime for one deployment task. The constructor builds an agent-side deployment from the task's
 * configuration, and deploy then runs the matching template deployment on the agent executor. The
 * runtime is named after the template. The config handed to the agent is an adapter that reads the
 * task each time a getter is called, so it follows the task instead of a snapshot. On success the
 * deployment returned by the callback becomes this runtime's model; errors go straight to the
 * callback's error path.
 */
package com.intellij.javaee.openshift.cloud;

import com.intellij.javaee.openshift.agent.cloud.os3.OS3AgentDeployment;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3CloudAgent;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3CloudAgentDeploymentConfig;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3TemplateParameter;
import com.intellij.javaee.openshift.cloud.deploymentSource.OS3LocalTemplateDeploymentSource;
import com.intellij.javaee.openshift.cloud.deploymentSource.OS3ServerTemplateDeploymentSource;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.runtime.Deployment;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import com.intellij.remoteServer.runtime.deployment.DeploymentRuntime;
import com.intellij.remoteServer.runtime.deployment.DeploymentTask;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;
import com.intellij.remoteServer.util.AgentTaskExecutor;
import com.intellij.remoteServer.util.CallbackWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class OS3DeploymentRuntime extends OS3ApplicationRuntime {
  private final OS3AgentDeployment myDeployment;
  /**
   * Decides which deploy call runs; deploy checks it only by its type.
   */
  @NotNull private final DeploymentSource myDeplomentSource;

  public OS3DeploymentRuntime(ServerTaskExecutor taskExecutor,
                              AgentTaskExecutor agentTaskExecutor,
                              OS3CloudAgent agent,
                              DeploymentTask<OSDeploymentConfiguration> task
  ) {
    super(taskExecutor, agentTaskExecutor, task.getConfiguration().getTemplateName());
    myDeplomentSource = task.getSource();
    // The agent deployment is created once, here in the constructor, and is reused by every deploy
    // call.
    myDeployment = agent.createDeployment(new OS3CloudAgentDeploymentConfig() {
      @Override
      public String getDeploymentName() {
        return task.getConfiguration().getDeploymentName();
      }

      @Override
      public File getFile() {
        return task.getSource().getFile();
      }

      @Override
      public String getProjectName() {
        return task.getConfiguration().getProjectName();
      }

      @Override
      public String getTemplateName() {
        return task.getConfiguration().getTemplateName();
      }

      @Override
      public OS3TemplateParameter[] getTemplateParameters() {
        // Rebuilt on every call: each configured parameter is wrapped in a view that reads its
        // name and value when asked, so two configured parameters give a fresh two-element array.
        List<OS3TemplateParameter> result = new ArrayList<>();

        task.getConfiguration().getTemplateParameters().forEach(parameter -> result.add(new OS3TemplateParameter() {
          @Override
          public String getName() {
            return parameter.getName();
          }

          @Override
          public String getValue() {
            return parameter.getValue();
          }
        }));

        return result.toArray(new OS3TemplateParameter[0]);
      }
    });

  }

  public void deploy(final ServerRuntimeInstance.DeploymentOperationCallback callback) {

    // The two type checks are independent ifs; a source of neither type makes no agent call, and
    // the task still returns null normally.
    getAgentTaskExecutor().execute(() -> {
      if (myDeplomentSource instanceof OS3ServerTemplateDeploymentSource) {
        myDeployment.deployServerTemplate();
      }
      if (myDeplomentSource instanceof OS3LocalTemplateDeploymentSource) {
        myDeployment.deployLocalTemplate();
      }
      return null;
    }, new CallbackWrapper() {
      @Override
      public void onSuccess(Object result) {
        // The deployment returned by the callback is stored as this runtime's model.
        Deployment deployment = callback.succeeded(OS3DeploymentRuntime.this);
        setDeploymentModel(deployment);
      }

      @Override
      public void onError(String message) {
        callback.errorOccurred(message);
      }
    });
  }

  @Override
  public void undeploy(@NotNull DeploymentRuntime.UndeploymentTaskCallback callback) {
    // intentionally does nothing, unlike the base implementation which throws
  }
}
