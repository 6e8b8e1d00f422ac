/*
 * Shared runtime for connecting to a Cloud Foundry server through a version-specific agent and
 * deploying to it. Subclasses supply the agent interface, its implementation class name and a
 * specifics module. This class adds the common classes and the jar path and hands all of it to the
 * superclass. Deployment work and disconnect are queued on the task executor, while connect and
 * the settings query use the agent task executor.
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

public abstract class CFServerRuntimeInstanceBase<CA extends CFCloudAgent>
  extends CloudServerRuntimeInstance<CFDeploymentConfiguration, CA, CFServerConfiguration> {
  private static final Logger LOG = Logger.getInstance(CFServerRuntimeInstanceBase.class);
  /**
   * Location of the specifics jar, passed to the superclass for every subclass.
   */
  private static final String SPECIFICS_JAR_PATH = "specifics/cloudFoundrySpecifics.jar";

  protected CFServerRuntimeInstanceBase(final CFServerConfiguration configuration,
                                        final ServerTaskExecutor tasksExecutor,
                                        @NotNull final List<File> libraryFiles,
                                        final String specificsModuleName,
                                        final Class<CA> agentInterface,
                                        final String agentClassName) throws Exception {
    // The three listed classes are common to both agent versions. They go to the superclass
    // together with the subclass's module name, agent interface and implementation class name.
    super(configuration, tasksExecutor, libraryFiles,
          Arrays.asList(CFCloudAgentBase.class, ILogger.class, CloudListWrapper.class), specificsModuleName,
          SPECIFICS_JAR_PATH, agentInterface, agentClassName);
  }

  /**
   * Adapts the agent's callback to the connector's: on success the connector receives this
   * instance, and the agent's debug output goes to this class's logger at debug level.
   */
  public void connect(ServerConnector.ConnectionCallback<CFDeploymentConfiguration> callback) {
    getAgent().connect(getConfiguration(), new CloudAgentCallback() {
      @Override
      public void connected() {
        callback.connected(CFServerRuntimeInstanceBase.this);
      }

      @Override
      public void errorOccurred(String errorMessage) {
        callback.errorOccurred(errorMessage);
      }
    }, new CloudAgentLogger() {
      @Override
      public void debugEx(Exception e) {
        LOG.debug(e);
      }

      @Override
      public void debug(String message) {
        LOG.debug(message);
      }
    }, getAgentTaskExecutor());
  }

  /**
   * The manifest's current application name wins; when it is null or empty, the name comes from
   * the location naming provider, based on the source.
   */
  @Override
  @NotNull
  public String getDeploymentName(@NotNull final DeploymentSource source, @NotNull final CFDeploymentConfiguration configuration) {
    final String manifestApplicationName = configuration.getManifest().getCurrentApplication();
    return StringUtil.isEmpty(manifestApplicationName) ? CFCloudLocation.NAME_PROVIDER.getDeploymentName(source) : manifestApplicationName;
  }

  public void deploy(@NotNull final DeploymentTask<CFDeploymentConfiguration> task, @NotNull final DeploymentLogManager logManager,
                     @NotNull final ServerRuntimeInstance.DeploymentOperationCallback callback) {
    final DeploymentSource deploymentSource = task.getSource();
    // A source without a file cannot be uploaded, so the callback gets an error and nothing is
    // queued.
    File source = deploymentSource.getFile();
    if (source == null) {
      callback.errorOccurred(JavaeeBundle.getText("ServerInstance.invalid.deployment.source", deploymentSource.getPresentableName()));
      return;
    }

    // The name and app URLs are computed on the calling thread, before the work is queued.
    final String deploymentName = getDeploymentName(deploymentSource, task.getConfiguration());
    final List<String> appUrls = getConfiguration().getLocationAppUrls(task);

    // Manifest validation runs inside the queued task, before the deployment runtime is built; the
    // callback is handed to submit as well as to deploy.
    getTaskExecutor().submit(() -> {
      task.getConfiguration().getManifest().validate();
      new CFDeploymentRuntime(getTaskExecutor(), getAgent(), deploymentName, appUrls, task, logManager).deploy(callback);
    }, callback);
  }

  public void disconnect() {
    // Queued rather than run inline, so this returns before the agent has actually disconnected.
    getTaskExecutor().submit(() -> getAgent().disconnect());
  }

  public CFAppSettingsRange getAppSettingsRange() throws ServerRuntimeException {
    // Blocks on the agent task executor and wraps the agent's answer in CFAppSettingsRangeImpl;
    // failures surface as ServerRuntimeException.
    return getAgentTaskExecutor().execute(() -> new CFAppSettingsRangeImpl(getAgent().getAppSettingsRange()));
  }

  protected CloudApplicationRuntime createApplicationRuntime(final CloudRemoteApplication application) {
    return new CloudApplicationRuntimeImpl(getTaskExecutor(), getAgent(), application);
  }
}
