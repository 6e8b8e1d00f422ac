/*
 * Runs one CloudFoundry deployment through the agent. The constructor merges application settings
 * and services from the manifest and the deployment configuration, wraps them in an agent
 * deployment configuration and asks the agent to create the deployment. deploy then starts it and,
 * on success, prints the application URLs to the main log before reporting back. When the manifest
 * asks for no route, no URLs are sent to the agent and none are printed.
 */
package com.intellij.javaee.cloudfoundry.cloud;

import com.intellij.javaee.cloudfoundry.agent.cloud.CFCloudAgent;
import com.intellij.javaee.cloudfoundry.agent.cloud.CFCloudAgentDeploymentConfiguration;
import com.intellij.javaee.cloudfoundry.agent.service.CFAppServices;
import com.intellij.javaee.cloudfoundry.agent.service.CFAppServicesImpl;
import com.intellij.javaee.cloudfoundry.agent.settings.CFAppSettings;
import com.intellij.javaee.cloudfoundry.agent.settings.CFAppSettingsImpl;
import com.intellij.javaee.cloudfoundry.agent.wrappers.CFEnvVar;
import com.intellij.remoteServer.agent.util.CloudAgentApplication;
import com.intellij.remoteServer.agent.util.CloudAgentDeployment;
import com.intellij.remoteServer.agent.util.CloudAgentDeploymentCallback;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import com.intellij.remoteServer.runtime.deployment.DeploymentLogManager;
import com.intellij.remoteServer.runtime.deployment.DeploymentTask;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;
import com.intellij.remoteServer.runtime.log.LoggingHandler;
import com.intellij.remoteServer.util.CloudApplicationRuntimeBase;
import com.intellij.remoteServer.util.CloudLoggingHandlerImpl;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.List;

public class CFDeploymentRuntime extends CloudApplicationRuntimeBase {

  private final LoggingHandler myMainLoggingHandler;
  /**
   * URLs sent to the agent and printed after a successful deploy; ignored whenever myNoRoute is
   * set.
   */
  private final List<String> myAppUrls;
  private final DeploymentLogManager myLogManager;
  private final CloudAgentDeployment myDeployment;
  /**
   * Read once in the constructor; it both empties the URL array given to the agent and skips the
   * URL printout.
   */
  private final boolean myNoRoute;

  public CFDeploymentRuntime(ServerTaskExecutor tasksExecutor, CFCloudAgent agent, String deploymentName, List<String> appUrls,
                             DeploymentTask<CFDeploymentConfiguration> task, DeploymentLogManager logManager) {
    super(tasksExecutor, deploymentName);

    myAppUrls = appUrls;
    myLogManager = logManager;
    myMainLoggingHandler = logManager.getMainLoggingHandler();

    DeploymentSource source = task.getSource();
    final CFDeploymentConfiguration configuration = task.getConfiguration();
    CFManifest manifest = configuration.getManifest();
    myNoRoute = manifest.noRoute();
    CFAppSettings appSettings = new CFAppSettingsImpl();
    // Manifest memory and instances count only when positive; null, zero or negative leaves the
    // CFAppSettingsImpl default in place.
    Integer memory = manifest.getMemory();
    if (memory != null && memory > 0) {
      appSettings.setMemory(memory);
    }
    Integer instances = manifest.getInstances();
    if (instances != null && instances > 0) {
      appSettings.setInstances(instances);
    }

    // Non-null configuration values override the manifest with no positivity check. For example,
    // manifest memory 512 with configuration memory 1024 gives 1024, while a null configuration
    // memory keeps 512.
    CFAppSettings configAppSettings = configuration.getApplicationSettings();
    Integer configMemory = configAppSettings.getMemory();
    if (configMemory != null) {
      appSettings.setMemory(configMemory);
    }
    Integer configInstances = configAppSettings.getInstances();
    if (configInstances != null) {
      appSettings.setInstances(configInstances);
    }

    CFAppServices appServices = new CFAppServicesImpl();
    // Lists are replaced, not merged: a non-empty configuration list wins outright. For example,
    // manifest services [db] and configuration services [cache] give [cache]. Both lists must be
    // non-null, since isEmpty is called on them.
    List<String> serviceNames = manifest.getApplicationServices();
    if (!serviceNames.isEmpty()) {
      appServices.setServiceNames(serviceNames);
    }
    List<String> configServiceNames = configuration.getApplicationServices().getServiceNames();
    if (!configServiceNames.isEmpty()) {
      appServices.setServiceNames(configServiceNames);
    }

    // Only settings and services are fixed here. The other getters read source, configuration and
    // manifest on each call, so the agent sees their values at the moment it asks. Progress is
    // logged through a CloudLoggingHandlerImpl over the same log manager.
    myDeployment = agent.createDeployment(new CFCloudAgentDeploymentConfiguration() {
      @Override
      public String getDeploymentName() {
        return deploymentName;
      }

      @Override
      public File getFile() {
        return source.getFile();
      }

      @Override
      public CFAppSettings getApplicationSettings() {
        return appSettings;
      }

      @Override
      public CFAppServices getApplicationServices() {
        return appServices;
      }

      @Override
      public String[] getAppUrls() {
        // Without a route the agent gets an empty array rather than null; otherwise it gets the
        // URL list as an array.
        return myNoRoute ? ArrayUtilRt.EMPTY_STRING_ARRAY : ArrayUtilRt.toStringArray(myAppUrls);
      }

      @Override
      public String getAppType() {
        return configuration.getType().getAppType();
      }

      @Override
      public String getInfra() {
        return configuration.getInfra();
      }

      @Override
      public String getBuildPackUrl() {
        return manifest.getBuildpackUrl();
      }

      @Override
      public String getCommand() {
        return manifest.getCommand();
      }

      @Override
      public Integer getDiskQuota() {
        return manifest.getDiskQuota();
      }

      @Override
      public String getStack() {
        return manifest.getStack();
      }

      @Override
      public CFEnvVar[] getEnvs() {
        // Each manifest environment entry becomes one CFEnvVarImpl key/value pair, in the map's
        // iteration order.
        return ContainerUtil.map2Array(manifest.getEnvs().entrySet(), CFEnvVar.class,
                                       entry -> new CFEnvVarImpl(entry.getKey(), entry.getValue()));
      }

      @Override
      public Integer getTimeout() {
        return manifest.getTimeout();
      }
    }, new CloudLoggingHandlerImpl(myLogManager));
  }

  @Override
  protected CloudAgentApplication getApplication() {
    // The agent deployment serves as the application the base class acts on.
    return myDeployment;
  }


  @Override
  public void deploy(final ServerRuntimeInstance.DeploymentOperationCallback callback) {
    myDeployment.deploy(new CloudAgentDeploymentCallback() {

      @Override
      public void succeeded() {
        // With no route there are no URLs to announce, so success is reported at once.
        if (myNoRoute) {
          callback.succeeded(CFDeploymentRuntime.this);
          return;
        }
        myMainLoggingHandler.print("Application is available at ");
        // The flag puts ", " only between URLs, each printed as a hyperlink. For example, two URLs
        // a and b print "Application is available at a, b" and a newline. With an empty list only
        // the prefix and newline appear.
        boolean first = true;
        for (String appUrl : myAppUrls) {
          if (first) {
            first = false;
          }
          else {
            myMainLoggingHandler.print(", ");
          }
          myMainLoggingHandler.printHyperlink(appUrl);
        }
        myMainLoggingHandler.print("\n");
        callback.succeeded(CFDeploymentRuntime.this);
      }

      @Override
      public void errorOccurred(String errorMessage) {
        // The agent's message is passed on unchanged, and no URLs are printed on failure.
        callback.errorOccurred(errorMessage);
      }
    });
  }
}
