/*
 * Connects to a Cloud Foundry server and deploys to it through an agent object created by the
 * superclass from the given library files, the specifics jar and an agent class name. connect
 * hands the server configuration to the agent and forwards its connected or error callbacks, and
 * its log messages, to the IDE callback and debug log. deploy picks the deployment name from the
 * manifest's current application or from the source, then on the task executor validates the
 * manifest before starting a CFDeploymentRuntime. Other agent calls are likewise submitted to the
 * task executor or the agent task executor, never run on the caller's thread.
 */
package com.intellij.javaee.cloudfoundry.cloud;

import com.intellij.javaee.cloudfoundry.agent.base.cloud.CFCloudAgentBase;
import com.intellij.javaee.cloudfoundry.agent.cloud.CFCloudAgent;
import com.intellij.javaee.cloudfoundry.agent.cloud.CFCloudAgentConfiguration;
import com.intellij.javaee.cloudfoundry.agent.settings.CFAppSettingsRange;
import com.intellij.javaee.cloudfoundry.agent.settings.CFAppSettingsRangeImpl;
import com.intellij.javaee.oss.JavaeeBundle;
import com.intellij.javaee.oss.cloud.agent.CloudListWrapper;
import com.intellij.javaee.util.ILogger;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remoteServer.agent.util.CloudAgentBase;
import com.intellij.remoteServer.agent.util.CloudAgentCallback;
import com.intellij.remoteServer.agent.util.CloudAgentLogger;
import com.intellij.remoteServer.agent.util.CloudRemoteApplication;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import com.intellij.remoteServer.runtime.deployment.DeploymentLogManager;
import com.intellij.remoteServer.runtime.deployment.DeploymentTask;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;
import com.intellij.remoteServer.util.CloudApplicationRuntime;
import com.intellij.remoteServer.util.CloudApplicationRuntimeImpl;
import com.intellij.remoteServer.util.CloudServerRuntimeInstance;
import com.intellij.remoteServer.util.ServerRuntimeException;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class CFServerRuntimeInstanceBase<CA extends CFCloudAgent> extends CloudServerRuntimeInstance<CFDeploymentConfiguration, CA, CFServerConfiguration> {

  private static final Logger LOG = Logger.getInstance(CFServerRuntimeInstanceBase.class);
  private static final String SPECIFICS_JAR_PATH = "specifics/cloudFoundrySpecifics.jar";

  protected CFServerRuntimeInstanceBase(CFServerConfiguration configuration,
                                        ServerTaskExecutor asyncTasksExecutor,
                                        @NotNull List<File> libraryFiles,
                                        String specificsModuleName,
                                        Class<CA> agentInterface,
                                        String agentClassName) throws Exception {
    // The shared class list and the specifics jar path are fixed here, so subclasses supply only
    // the agent interface and the name of its implementation class.
    super(configuration, asyncTasksExecutor, libraryFiles,
          Arrays.asList(CFCloudAgentBase.class, ILogger.class, CloudListWrapper.class), specificsModuleName, SPECIFICS_JAR_PATH,
          agentInterface,
          agentClassName);
  }

  @Override
  public void connect(final ServerConnector.ConnectionCallback<CFDeploymentConfiguration> callback) {
    ((CFCloudAgent)getAgent()).connect((CFCloudAgentConfiguration)getConfiguration(), new CloudAgentCallback() {
      public void connected() {
        callback.connected(CFServerRuntimeInstanceBase.this);
      }

      public void errorOccurred(String error) {
        callback.errorOccurred(error);
      }
    }, new CloudAgentLogger() {
      public void debugEx(Exception ex) {
        LOG.debug(ex);
      }

      public void debug(String message) {
        LOG.debug(message);
      }
    }, getAgentTaskExecutor());
  }

  @NotNull
  @Override
  public String getDeploymentName(@NotNull DeploymentSource source, @NotNull CFDeploymentConfiguration configuration) {
    String manifestApplicationName = configuration.getManifest().getCurrentApplication();
    // A null or empty current application falls back to the name the cloud location derives from
    // the deployment source.
    return StringUtil.isEmpty(manifestApplicationName) ? CFCloudLocation.NAME_PROVIDER.getDeploymentName(source) :
                  manifestApplicationName;
  }

  @Override
  public void deploy(@NotNull final DeploymentTask<CFDeploymentConfiguration> task,
                     @NotNull final DeploymentLogManager logManager,
                     @NotNull final ServerRuntimeInstance.DeploymentOperationCallback callback) {
    final DeploymentSource deploymentSource = task.getSource();
    File source = deploymentSource.getFile();
    // A source with no file fails at once, before any task is submitted or the manifest is read.
    if (source == null) {
      callback.errorOccurred(JavaeeBundle.getText("ServerInstance.invalid.deployment.source", deploymentSource.getPresentableName()));
      return;
    }

    final String deploymentName = getDeploymentName(deploymentSource, task.getConfiguration());
    // The application URLs are computed on the calling thread, before the task is queued.
    final List<String> appUrls = getConfiguration().getLocationAppUrls(task);

    getTaskExecutor().submit(() -> {
      // Validation runs first inside the task, so an invalid manifest or inherit chain throws
      // before the agent is asked to deploy.
      task.getConfiguration().getManifest().validate();
      new CFDeploymentRuntime(getTaskExecutor(), (CFCloudAgent)getAgent(), deploymentName, appUrls, task, logManager).deploy(callback);
    }, callback);
  }

  @Override
  public void disconnect() {
    getTaskExecutor().submit(() -> ((CFCloudAgent)getAgent()).disconnect());
  }

  public CFAppSettingsRange getAppSettingsRange() throws ServerRuntimeException {
    // Runs on the agent executor and wraps the agent's raw range in the IDE-side implementation.
    return getAgentTaskExecutor().execute(() -> new CFAppSettingsRangeImpl(((CFCloudAgent)getAgent()).getAppSettingsRange()));
  }

  @Override
  protected CloudApplicationRuntime createApplicationRuntime(CloudRemoteApplication application) {
    // Casting through Object is needed because CA is not statically known to be a CloudAgentBase.
    return new CloudApplicationRuntimeImpl(getTaskExecutor(), (CloudAgentBase)(Object)getAgent(), application);
  }

}
