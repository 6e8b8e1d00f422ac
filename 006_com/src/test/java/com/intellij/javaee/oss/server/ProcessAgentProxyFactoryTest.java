/*
 * Runs a remote configuration end to end through an admin that creates its vendor agent with
 * ProcessAgentProxyFactory. It deploys an existing war and a missing war, then undeploys the
 * first, and checks the status the deployment manager records after each step. ProcessAdmin sends
 * the IDE's process id as an init parameter and each source's full path as a deploy parameter.
 * ProcessTestAgent refuses to connect when its own process id equals that id, so a successful
 * connect shows it runs in another process. The agent reports results through the deployment
 * callback, keyed by deployment name, which is the file name. The configuration's host and port
 * point at a ServerSocket on a free loopback port, and the agent opens a socket to it.
 */
package com.intellij.javaee.oss.server;

import com.intellij.execution.configurations.JavaParameters;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.deployment.DeploymentManager;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentStatus;
import com.intellij.javaee.deployment.ExternalFileDeploymentSource;
import com.intellij.javaee.oss.admin.JavaeeAdmin;
import com.intellij.javaee.oss.admin.JavaeeAgentAdminServerBase;
import com.intellij.javaee.oss.agent.AgentCallback;
import com.intellij.javaee.oss.agent.AgentDeploymentCallback;
import com.intellij.javaee.oss.agent.AgentExtension;
import com.intellij.javaee.oss.agent.ParametersMap;
import com.intellij.javaee.oss.agent.ProcessAgentProxyFactory;
import com.intellij.javaee.oss.agent.VendorSpecificAgent;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.DeploymentSettingsImpl;
import com.intellij.javaee.run.configuration.JavaCommandLineStartupPolicy;
import com.intellij.javaee.run.configuration.ServerModel;
import com.intellij.javaee.run.localRun.ExecutableObjectStartupPolicy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.ArtifactType;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ProcessAgentProxyFactoryTest {
  /**
   * A remote configuration whose admin runs its vendor agent in a process of its own (the agent's libraries on its class path):
   * the instance's calls reach the agent over the connection back to this machine, the init parameters and deploy parameters
   * cross with their values, the agent's status callbacks come back to the registered deployment manager by deployment name, and
   * the agent connects only from a process other than this one.
   */
  @Test
  void agentRunsInAProcessOfItsOwn(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    File war = Files.createFile(dir.resolve("shop.war")).toFile();
    File missing = dir.resolve("gone.war").toFile();
    try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
      CommonStrategy configuration = (CommonStrategy)new ProcessType().getRemoteFactory().createTemplateConfiguration(project);
      configuration.getSettingsBean().HOST = "127.0.0.1";
      configuration.getSettingsBean().PORT = server.getLocalPort();
      DeploymentSettingsImpl settings = (DeploymentSettingsImpl)configuration.getDeploymentSettings();
      // One model has a file that exists and one has a file that was never created. The agent
      // checks existence through the path parameter, so the first deploys and the second fails.
      DeploymentModel warModel = settings.getOrCreateModel(new ExternalFileDeploymentSource(war));
      DeploymentModel missingModel = settings.getOrCreateModel(new ExternalFileDeploymentSource(missing));

      J2EEServerInstance instance = configuration.getServerModel().createServerInstance();
      DeploymentManager deployments = DeploymentManager.getInstance(project);
      // This reaches the agent's connect, which is true only from a process whose id differs from
      // ide.pid and only when the socket opens.
      assertTrue(instance.connect());
      // This starts deploying both models of the configuration. The results are awaited by polling
      // because a status may be set after this call returns.
      deployments.deployModules(instance, configuration, false, null, List.of());
      assertEquals(DeploymentStatus.DEPLOYED, awaitStatus(deployments, warModel, configuration, DeploymentStatus.DEPLOYED));
      assertEquals(DeploymentStatus.FAILED, awaitStatus(deployments, missingModel, configuration, DeploymentStatus.FAILED));

      // Undeploy removes shop.war from the agent's set and reports NOT_DEPLOYED.
      configuration.getDeploymentProvider().startUndeploy(instance, warModel);
      assertEquals(DeploymentStatus.NOT_DEPLOYED, awaitStatus(deployments, warModel, configuration, DeploymentStatus.NOT_DEPLOYED));
      // Shutdown runs inside the try block, while the server socket is still open.
      instance.shutdown();
    }
  }

  /**
   * Polls every 20 ms until the recorded status equals the expected one or 60 seconds pass, then
   * reads the status once more. On a timeout the caller's assertEquals therefore shows the actual
   * status, for example FAILED instead of DEPLOYED, rather than a timeout error.
   */
  private static DeploymentStatus awaitStatus(DeploymentManager deployments, DeploymentModel model, CommonModel configuration,
                                              DeploymentStatus expected) throws InterruptedException {
    long deadline = System.currentTimeMillis() + 60_000;
    while (deployments.getDeploymentStatus(model, configuration) != expected && System.currentTimeMillis() < deadline) Thread.sleep(20);
    return deployments.getDeploymentStatus(model, configuration);
  }

  /** A vendor agent that tells its process apart: it connects only from a process other than the IDE's. */
  public static final class ProcessTestAgent implements VendorSpecificAgent {
    /**
     * Holds the names of successful deployments; updateDeploymentStatus answers from this set, and
     * undeploy removes from it.
     */
    private final Set<String> myDeployed = new HashSet<>();
    private String myHost;
    private int myPort;
    private long myIdePid;

    public ProcessTestAgent() {
    }

    @Override
    public void init(String host, int port, String username, String password, ParametersMap initParameters, AgentCallback callback) {
      myHost = host;
      myPort = port;
      // If ide.pid is missing, parseLong receives null and throws NumberFormatException, so init
      // fails.
      myIdePid = Long.parseLong(initParameters.get("ide.pid"));
      // Reports the agent's own process id, so the output shows which process it runs in.
      callback.info("agent in process " + ProcessHandle.current().pid());
    }

    @Override
    public boolean connect() {
      // An agent running inside the IDE's own process never connects.
      if (ProcessHandle.current().pid() == myIdePid) return false;
      // The socket is only opened and closed to prove the host and port are reachable; a refused
      // or failed connection gives false.
      try (Socket ignored = new Socket(myHost, myPort)) {
        return true;
      }
      catch (IOException e) {
        return false;
      }
    }

    @Override
    public void startDeploy(String deploymentName, File source, ParametersMap deployParameters, AgentDeploymentCallback callback) {
      // Existence is judged from the path deploy parameter, not from the source argument, so the
      // check happens on the value that crossed to the agent's process.
      boolean ok = new File(deployParameters.get("path")).exists();
      if (ok) myDeployed.add(deploymentName);
      callback.setDeploymentStatus(deploymentName, ok ? "DEPLOYED" : "FAILED");
    }

    @Override
    public void startUndeploy(String deploymentName, AgentDeploymentCallback callback) {
      myDeployed.remove(deploymentName);
      callback.setDeploymentStatus(deploymentName, "NOT_DEPLOYED");
    }

    @Override
    public void updateDeploymentStatus(String deploymentName, AgentDeploymentCallback callback) {
      // A name that was never deployed, failed, or was undeployed reads as NOT_DEPLOYED.
      callback.setDeploymentStatus(deploymentName, myDeployed.contains(deploymentName) ? "DEPLOYED" : "NOT_DEPLOYED");
    }

    @Override
    public void destroy() {
    }

    @Override
    public void disconnect() {
    }

    @Override
    public AgentExtension getExtension() {
      return null;
    }
  }

  /** The integration's admin: its agent runs in a process of its own, started by the process factory. */
  static final class ProcessAdmin extends JavaeeAgentAdminServerBase {
    ProcessAdmin(JavaeeServerInstance instance) throws Exception {
      // The agent comes from a ProcessAgentProxyFactory for this instance, so the admin's calls go
      // to the agent through that factory's proxy.
      super(new ProcessAgentProxyFactory(instance), List.of(), List.of(ProcessTestAgent.class), "test-agent", "test-agent.jar",
            ProcessTestAgent.class.getName());
    }

    @Override
    protected void setupInitParameters(ParametersMap initParameters) {
      // This is the IDE's process id, as a string; the agent's connect compares it with its own.
      initParameters.put("ide.pid", String.valueOf(ProcessHandle.current().pid()));
    }

    @Override
    protected void setupDeployParameters(DeploymentModel deployment, File source, ParametersMap deployParameters) {
      // The full path is sent, so the agent can test the file from its own process.
      deployParameters.put("path", source.getPath());
    }

    @Override
    protected String getDeploymentName(DeploymentModel deployment, File source) {
      // The file name becomes the deployment name, so the callbacks for shop.war and gone.war are
      // matched to their models by it.
      return source.getName();
    }
  }

  public static final class ProcessServerModel extends JavaeeServerModel {
    @Override
    protected JavaeeAdmin createServerAdmin(JavaeeServerInstance serverInstance) throws Exception {
      // Each server instance gets its own ProcessAdmin bound to it.
      return new ProcessAdmin(serverInstance);
    }

    @Override
    public SettingsEditor<CommonModel> getEditor() {
      return null;
    }

    @Override
    public int getDefaultPort() {
      // The default port is 8080, but the test overrides PORT with the socket's port.
      return 8080;
    }
  }

  static final class ProcessType extends JavaeeConfigurationType {
    ProcessType() {
      super("ProcessTestServerConfiguration", new AppServerIntegration() {
        @Override
        public String getPresentableName() {
          return "Process Test Server";
        }

        @Override
        public Object getDeploymentProvider(boolean local) {
          // The provider supports no artifact types; the test deploys external files only.
          return new JavaeeDeploymentProvider() {
            @Override
            public Collection<? extends ArtifactType> getSupportedArtifactTypes() {
              return List.of();
            }
          };
        }
      });
    }

    @Override
    protected ServerModel createLocalModel() {
      return new ProcessServerModel();
    }

    @Override
    protected ServerModel createRemoteModel() {
      return new ProcessServerModel();
    }

    @Override
    protected ExecutableObjectStartupPolicy createStartupPolicy() {
      // This is never reached, because isJavaStartupPolicy returns true and the Java startup
      // policy is used instead.
      throw new UnsupportedOperationException();
    }

    @Override
    protected boolean isJavaStartupPolicy() {
      return true;
    }

    @Override
    protected JavaCommandLineStartupPolicy createJavaStartupPolicy() {
      // Every strategy gets empty Java parameters.
      return strategy -> new JavaParameters();
    }
  }
}
