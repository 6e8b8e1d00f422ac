/*
 * Runs CFDeploymentRuntime.deploy against a fake cloud agent and checks both the deployment
 * configuration it builds and how it reports the outcome. RecordingAgent keeps the configuration
 * handed to createDeployment and makes deploy succeed or fail depending on its error field.
 * Outcome records which DeploymentOperationCallback method was called. The log manager appends
 * printed text, and hyperlinks in brackets, to one shared StringBuilder. The tests show that
 * run-configuration values override the manifest, that keys set only in the manifest still pass
 * through, and that no-route removes the URLs given to the runtime.
 */
package com.intellij.javaee.cloudfoundry.cloud;

import com.intellij.javaee.cloudfoundry.CFDeploymentType;
import com.intellij.javaee.cloudfoundry.agent.cloud.CFCloudAgent;
import com.intellij.javaee.cloudfoundry.agent.cloud.CFCloudAgentConfiguration;
import com.intellij.javaee.cloudfoundry.agent.cloud.CFCloudAgentDeploymentConfiguration;
import com.intellij.javaee.cloudfoundry.agent.service.CFAppServicesImpl;
import com.intellij.javaee.cloudfoundry.agent.settings.CFAppSettingsImpl;
import com.intellij.javaee.cloudfoundry.agent.settings.CFAppSettingsRange;
import com.intellij.javaee.cloudfoundry.agent.wrappers.CFEnvVar;
import com.intellij.remoteServer.agent.util.CloudAgentApplication;
import com.intellij.remoteServer.agent.util.CloudAgentCallback;
import com.intellij.remoteServer.agent.util.CloudAgentDeployment;
import com.intellij.remoteServer.agent.util.CloudAgentDeploymentCallback;
import com.intellij.remoteServer.agent.util.CloudAgentErrorHandler;
import com.intellij.remoteServer.agent.util.CloudAgentLogger;
import com.intellij.remoteServer.agent.util.CloudAgentLoggingHandler;
import com.intellij.remoteServer.agent.util.CloudRemoteApplication;
import com.intellij.remoteServer.runtime.Deployment;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import com.intellij.remoteServer.runtime.deployment.DeploymentLogManager;
import com.intellij.remoteServer.runtime.deployment.DeploymentRuntime;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;
import com.intellij.remoteServer.runtime.log.LoggingHandler;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class CFDeploymentRuntimeTest {
  /** An agent whose deployments succeed or fail as told, keeping the configuration it was handed. */
  static class RecordingAgent implements CFCloudAgent {
    /**
     * Overwritten on each createDeployment call, so after a second runtime uses this agent it
     * holds that runtime's configuration.
     */
    CFCloudAgentDeploymentConfiguration deployed;
    /**
     * While this is null, deploy reports success. Otherwise the text is passed to errorOccurred,
     * so setting it before a deploy decides the outcome.
     */
    String error;

    /**
     * connect, createApplication and getAppSettingsRange do nothing or return null. Only
     * createDeployment records anything.
     */
    @Override
    public void connect(CFCloudAgentConfiguration configuration, CloudAgentCallback callback, CloudAgentLogger logger,
                        CloudAgentErrorHandler errorHandler) {
    }

    @Override
    public CloudAgentDeployment createDeployment(CFCloudAgentDeploymentConfiguration deploymentConfiguration,
                                                 CloudAgentLoggingHandler loggingHandler) {
      deployed = deploymentConfiguration;
      return new CloudAgentDeployment() {
        @Override
        public void deploy(CloudAgentDeploymentCallback callback) {
          if (error == null) callback.succeeded();
          else callback.errorOccurred(error);
        }
      };
    }

    @Override
    public CloudAgentApplication createApplication(CloudRemoteApplication application) {
      return null;
    }

    @Override
    public CFAppSettingsRange getAppSettingsRange() {
      return null;
    }
  }

  /**
   * Records which callback was called. succeeded stores the runtime and returns null because the
   * tests need no Deployment, and errorOccurred stores the message. Both fields stay null until a
   * callback arrives.
   */
  static class Outcome implements ServerRuntimeInstance.DeploymentOperationCallback {
    DeploymentRuntime succeeded;
    String error;

    @Override
    public Deployment succeeded(DeploymentRuntime deployment) {
      succeeded = deployment;
      return null;
    }

    @Override
    public void errorOccurred(String errorMessage) {
      error = errorMessage;
    }
  }

  private final ServerTaskExecutor executor = new ServerTaskExecutor() {};
  /**
   * One buffer is shared by every handler, so the test can compare the exact order of plain text
   * and links. Links are written in brackets so they can be told apart from plain text.
   */
  private final StringBuilder log = new StringBuilder();
  /**
   * Written as a lambda, so each call of the manager's single abstract method returns a new
   * handler that writes into the same log.
   */
  private final DeploymentLogManager logManager = () -> new LoggingHandler() {
    @Override
    public void print(String text) {
      log.append(text);
    }

    @Override
    public void printHyperlink(String url) {
      log.append('[').append(url).append(']');
    }
  };

  @Test
  void deploysWithTheRunConfigurationOverTheManifest(@TempDir Path dir) throws Exception {
    Path file = dir.resolve("manifest.yml");
    // The manifest sets memory, instances and services, which the run configuration below also
    // sets or leaves unset. It also sets command and env, which only the manifest has. The
    // assertions can therefore tell overrides apart from values that simply pass through.
    Files.writeString(file, """
      applications:
      - name: shop
        memory: 512M
        instances: 2
        services: [from-manifest]
        command: run.sh
        env: {MODE: prod}
      """);
    CFDeploymentConfiguration configuration = new CFDeploymentConfiguration();
    configuration.setType(CFDeploymentType.SPRING_WEB);
    configuration.setManifest(new CFManifest(file.toString()));
    // Memory 1024 from the run configuration beats the manifest's 512M. Instances is left unset
    // here, so the manifest's 2 is used.
    CFAppSettingsImpl settings = new CFAppSettingsImpl();
    settings.setMemory(1024);
    configuration.setAppSettings(settings);
    // The run configuration's single service db replaces the manifest's service list entirely
    // instead of being merged with it.
    CFAppServicesImpl services = new CFAppServicesImpl();
    services.setServiceNames(new ArrayList<>(List.of("db")));
    configuration.setAppServices(services);

    RecordingAgent agent = new RecordingAgent();
    // The deployment name and URL list are passed to the runtime directly, and the deployment name
    // comes from this argument.
    CFDeploymentRuntime runtime = new CFDeploymentRuntime(executor, agent, "shop", List.of("http://a", "http://b"),
                                                          CFCloudLocationTest.task(configuration, "artifact"), logManager);
    Outcome outcome = new Outcome();
    runtime.deploy(outcome);

    CFCloudAgentDeploymentConfiguration deployed = agent.deployed;
    assertEquals("shop", deployed.getDeploymentName());
    assertEquals(1024, deployed.getApplicationSettings().getMemory());
    assertEquals(2, deployed.getApplicationSettings().getInstances());
    assertEquals(List.of("db"), deployed.getApplicationServices().getServiceNames());
    // SPRING_WEB is sent to the agent as the type string spring.Web.
    assertEquals("spring.Web", deployed.getAppType());
    assertEquals("run.sh", deployed.getCommand());
    CFEnvVar env = deployed.getEnvs()[0];
    // The environment comes only from the manifest, and its single entry joins to MODE=prod.
    assertEquals("MODE=prod", env.getName() + "=" + env.getValue());
    assertArrayEquals(new String[]{"http://a", "http://b"}, deployed.getAppUrls());

    assertSame(runtime, outcome.succeeded);
    // After success the outcome receives the runtime itself. The runtime then logs one line that
    // lists every URL as a hyperlink, separated by a comma and a space.
    assertEquals("Application is available at [http://a], [http://b]\n", log.toString());
  }

  @Test
  void noRouteDeploysWithoutUrlsAndFailuresPassOn(@TempDir Path dir) throws Exception {
    Path file = dir.resolve("manifest.yml");
    // no-route makes the runtime send no URLs even though one is given. A memory of 0 is read as
    // no limit, so memory stays null.
    Files.writeString(file, "applications:\n- name: worker\n  no-route: true\n  memory: 0\n");
    CFDeploymentConfiguration configuration = new CFDeploymentConfiguration();
    configuration.setManifest(new CFManifest(file.toString()));
    RecordingAgent agent = new RecordingAgent();
    CFDeploymentRuntime runtime = new CFDeploymentRuntime(executor, agent, "worker", List.of("http://worker.example"),
                                                          CFCloudLocationTest.task(configuration, "artifact"), logManager);
    Outcome outcome = new Outcome();
    runtime.deploy(outcome);
    assertEquals(0, agent.deployed.getAppUrls().length);
    assertNull(agent.deployed.getApplicationSettings().getMemory(), "a limit of 0 leaves the memory unset");
    assertSame(runtime, outcome.succeeded);
    // With no URLs, nothing at all is logged on success.
    assertEquals("", log.toString());

    // The same agent now fails. The error text reaches the outcome unchanged and succeeded stays
    // null.
    agent.error = "quota exceeded";
    Outcome failed = new Outcome();
    new CFDeploymentRuntime(executor, agent, "worker", List.of(), CFCloudLocationTest.task(configuration, "artifact"), logManager)
      .deploy(failed);
    assertEquals("quota exceeded", failed.error);
    assertNull(failed.succeeded);
  }
}
