/*
 * Exercises the common server model end to end. Each test binds a ServerSocket to a free loopback
 * port and builds a remote configuration from TestType aimed at that port. It then checks
 * connection, deployment states and shutdown through DeploymentManager. TestType supplies
 * TestServerModel, whose admin is a TestAdmin naming TestAgent as the agent class. TestAgent's
 * connect succeeds only while something accepts on the port, and its callbacks report DEPLOYED,
 * FAILED or NOT_DEPLOYED keyed by file name. Each test calls Launcher.load before taking the
 * project from Registry.
 */
package com.intellij.javaee.oss.server;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.runners.RunContentBuilder;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.javaee.run.execution.J2EEProcessHandlerWrapper;
import com.intellij.javaee.serverInstances.RunAppServerInstanceManager;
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
import com.intellij.javaee.oss.agent.ReflectiveThreadAgentProxyFactory;
import com.intellij.javaee.oss.agent.VendorSpecificAgent;
import com.intellij.javaee.oss.server.async.JavaeeAsyncInstanceBase;
import com.intellij.javaee.oss.util.RemoteConnectionTesterBase;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.DeploymentSettingsImpl;
import com.intellij.javaee.run.configuration.ServerModel;
import com.intellij.javaee.run.localRun.ExecutableObjectStartupPolicy;
import com.intellij.javaee.run.configuration.JavaCommandLineStartupPolicy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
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
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JavaeeServerModelTest {
  /**
   * A remote server configuration of an integration over the common server model: its connection test and its server instance
   * reach the server through the integration's agent admin (the agent loaded by the reflective factory); the registered deployment
   * manager deploys through the instance and keeps the states the agent reports by deployment name; a closed server reads as not
   * connected and fails the test.
   */
  @Test
  void serverIsReachedThroughTheAgentAdmin(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    // app.war exists on disk, so TestAgent.startDeploy finds its path and reports DEPLOYED;
    // gone.war is never created, so its deploy reports FAILED.
    File war = Files.createFile(dir.resolve("app.war")).toFile();
    File missing = dir.resolve("gone.war").toFile();
    CommonStrategy configuration;
    DeploymentModel warModel;
    DeploymentModel missingModel;
    // Port 0 picks a free port, and the backlog of 50 lets connects complete without accept ever
    // being called, which is all TestAgent.connect needs; leaving the try closes the socket.
    try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
      // The remote factory's template is a CommonStrategy whose server model comes from
      // TestType.createRemoteModel.
      configuration = (CommonStrategy)new TestType().getRemoteFactory().createTemplateConfiguration(project);
      configuration.getSettingsBean().HOST = "127.0.0.1";
      // The test relies on HOST and PORT being what the agent connects to, so its connect targets
      // this socket.
      configuration.getSettingsBean().PORT = server.getLocalPort();

      Ref<Exception> error = new Ref<>();
      // The Ref receives the failure, if any, so the assertion message shows it; String.valueOf
      // gives "null" when nothing was stored.
      assertTrue(RemoteConnectionTesterBase.testConnection(configuration, error), String.valueOf(error.get()));

      DeploymentSettingsImpl settings = (DeploymentSettingsImpl)configuration.getDeploymentSettings();
      // Both sources are registered in the deployment settings, so deployModules later covers the
      // existing war and the missing one.
      warModel = settings.getOrCreateModel(new ExternalFileDeploymentSource(war));
      missingModel = settings.getOrCreateModel(new ExternalFileDeploymentSource(missing));

      J2EEServerInstance instance = configuration.getServerModel().createServerInstance();
      DeploymentManager deployments = DeploymentManager.getInstance(project);
      // Status is updated before connect; the assertion pins that an unconnected instance reads
      // DISCONNECTED rather than an agent-given state.
      deployments.updateAllDeploymentStatus(instance, configuration);
      assertEquals(DeploymentStatus.DISCONNECTED, deployments.getDeploymentStatus(warModel, configuration));

      // connect has to come first: the deploys and status queries after it go through the agent.
      assertTrue(instance.connect());
      // The statuses are asserted right after this call, so the agent's DEPLOYED for app.war and
      // FAILED for gone.war must reach DeploymentManager before it returns.
      deployments.deployModules(instance, configuration, false, null, List.of());
      assertEquals(DeploymentStatus.DEPLOYED, deployments.getDeploymentStatus(warModel, configuration));
      assertEquals(DeploymentStatus.FAILED, deployments.getDeploymentStatus(missingModel, configuration));

      // Undeploy removes app.war from the agent's set and reports NOT_DEPLOYED for it.
      configuration.getDeploymentProvider().startUndeploy(instance, warModel);
      assertEquals(DeploymentStatus.NOT_DEPLOYED, deployments.getDeploymentStatus(warModel, configuration));
      ((JavaeeServerInstance)instance).deploy(warModel);
      deployments.updateAllDeploymentStatus(instance, configuration);
      assertEquals(DeploymentStatus.DEPLOYED, deployments.getDeploymentStatus(warModel, configuration));

      assertTrue(instance.isConnected());
      server.close(); // the server goes away: the instance no longer reads as connected
      assertFalse(instance.isConnected());
      // Shutdown after the socket closed still has to leave the instance stopped.
      instance.shutdown();
      assertTrue(instance.isStopped());
    }
    // configuration was declared before the try so it is usable here, where the closed socket must
    // make the connection test fail.
    Ref<Exception> error = new Ref<>();
    assertFalse(RemoteConnectionTesterBase.testConnection(configuration, error));
  }

  /**
   * The remote configuration run from the start (its run state executed and its content shown): the run's process connects its
   * server instance through the agent, the deployments are deployed once the server runs, and the registered instance manager finds
   * the instance and its process by the configuration until the process ends.
   */
  @Test
  void remoteRunConnectsAndDeploysThroughTheAgent(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    File war = Files.createFile(dir.resolve("site.war")).toFile();
    try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
      CommonStrategy configuration = (CommonStrategy)new TestType().getRemoteFactory().createTemplateConfiguration(project);
      configuration.getSettingsBean().HOST = "127.0.0.1";
      configuration.getSettingsBean().PORT = server.getLocalPort();
      DeploymentModel warModel = ((DeploymentSettingsImpl)configuration.getDeploymentSettings()).getOrCreateModel(new ExternalFileDeploymentSource(war));

      // The environment pairs the default Run executor with this configuration; startRunProfile
      // hands its run state to the lambda.
      ExecutionEnvironment environment = new ExecutionEnvironment(DefaultRunExecutor.getRunExecutorInstance(), project, configuration);
      RunContentDescriptor descriptor = ExecutionManager.getInstance(project).startRunProfile(environment, state -> {
        try {
          // The state is executed with an empty anonymous ProgramRunner, and showRunContent(null)
          // turns the result into the descriptor given back to startRunProfile.
          return new RunContentBuilder(state.execute(environment.getExecutor(), new ProgramRunner<>() {
          }), environment).showRunContent(null);
        }
        catch (ExecutionException e) {
          // The lambda cannot throw the checked ExecutionException, so it is rethrown unchecked
          // and fails the test.
          throw new IllegalStateException(e);
        }
      });
      // The handler is a J2EEProcessHandlerWrapper, which carries the server instance the run
      // connected.
      J2EEProcessHandlerWrapper handler = (J2EEProcessHandlerWrapper)descriptor.getProcessHandler();
      handler.waitFor();

      RunAppServerInstanceManager instances = RunAppServerInstanceManager.getInstance(project);
      // The instance is looked up by configuration alone; the next two assertions show the manager
      // maps configuration to instance and instance to handler.
      J2EEServerInstance instance = instances.findInstance(configuration);
      assertSame(handler.getServerInstance(), instance);
      assertSame(handler, instances.findHandler(instance));
      assertTrue(instance.isConnected());
      assertNull(handler.getExitCode()); // started and still running: no exit code yet
      long deployed = System.currentTimeMillis() + 60_000; // the agent answers the deploy on its own thread
      // Polls every 20 ms for up to 60 s; if DEPLOYED never comes, the assertion after the loop
      // fails with the last status.
      while (DeploymentManager.getInstance(project).getDeploymentStatus(warModel, configuration) != DeploymentStatus.DEPLOYED
             && System.currentTimeMillis() < deployed) Thread.sleep(20);
      assertEquals(DeploymentStatus.DEPLOYED, DeploymentManager.getInstance(project).getDeploymentStatus(warModel, configuration));

      handler.destroyProcess(); // queued on the run's own thread
      // A fresh deadline, so stopping gets its own 60 s apart from the deploy wait.
      long deadline = System.currentTimeMillis() + 60_000;
      while (!handler.isProcessTerminated() && System.currentTimeMillis() < deadline) Thread.sleep(20);
      assertTrue(handler.isProcessTerminated());
      assertTrue(instance.isStopped());
      // Once the process ends the manager no longer finds an instance for the configuration.
      assertNull(instances.findInstance(configuration));
    }
  }

  /**
   * A server plug-in's asynchronous instance over the plain one: its connect answers at once and the deployments read as
   * disconnected until the queued connect is done; a deploy queued after it reaches the agent, and the shutdown stops the instance.
   */
  @Test
  void asyncInstanceQueuesItsCallsBehindTheConnect(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    File war = Files.createFile(dir.resolve("queued.war")).toFile();
    try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
      CommonStrategy configuration = (CommonStrategy)new TestType().getRemoteFactory().createTemplateConfiguration(project);
      configuration.getSettingsBean().HOST = "127.0.0.1";
      configuration.getSettingsBean().PORT = server.getLocalPort();
      DeploymentModel warModel = ((DeploymentSettingsImpl)configuration.getDeploymentSettings()).getOrCreateModel(new ExternalFileDeploymentSource(war));
      // The status manager and the async wrapper point at each other: the plain instance reports
      // into manager, and setServerInstance aims manager at the wrapper.
      DeploymentStatusManager manager = new DeploymentStatusManager();
      JavaeeServerInstanceImpl pure = new JavaeeServerInstanceImpl(configuration, manager);
      // The async base is used through an empty anonymous subclass that adds nothing.
      JavaeeAsyncInstanceBase instance = new JavaeeAsyncInstanceBase(pure, manager) {
      };
      manager.setServerInstance(instance);
      DeploymentManager deployments = DeploymentManager.getInstance(project);

      // Status is read straight after connect returns, before the queued connect can finish, so it
      // must still read DISCONNECTED.
      assertTrue(instance.connect());
      assertEquals(DeploymentStatus.DISCONNECTED, deployments.getDeploymentStatus(warModel, configuration));
      // deploy returns without waiting; the loop polls until the queued deploy's DEPLOYED reaches
      // DeploymentManager, for up to 60 s.
      instance.deploy(warModel);
      long deadline = System.currentTimeMillis() + 60_000;
      while (deployments.getDeploymentStatus(warModel, configuration) != DeploymentStatus.DEPLOYED && System.currentTimeMillis() < deadline) {
        Thread.sleep(20);
      }
      assertEquals(DeploymentStatus.DEPLOYED, deployments.getDeploymentStatus(warModel, configuration));
      // The plain instance is connected by now, showing the queued connect ran ahead of the
      // deploy.
      assertTrue(pure.isConnected());

      instance.shutdown();
      while (!pure.isStopped() && System.currentTimeMillis() < deadline) Thread.sleep(20);
      assertTrue(instance.isStopped());
    }
  }

  /** An application server's configuration type as a server plug-in makes one over the common server model. */
  static final class TestType extends JavaeeConfigurationType {
    TestType() {
      // The same deployment provider, with no supported artifact types, is returned for local and
      // remote alike.
      super("TestServerConfiguration", new AppServerIntegration() {
        @Override
        public String getPresentableName() {
          return "Test Server";
        }

        @Override
        public Object getDeploymentProvider(boolean local) {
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
      return new TestServerModel();
    }

    @Override
    protected ServerModel createRemoteModel() {
      return new TestServerModel();
    }

    /**
     * Executable startup is never used, because isJavaStartupPolicy returns true and the Java
     * policy below is the one requested.
     */
    @Override
    protected ExecutableObjectStartupPolicy createStartupPolicy() {
      throw new UnsupportedOperationException();
    }

    @Override
    protected boolean isJavaStartupPolicy() {
      return true;
    }

    @Override
    protected JavaCommandLineStartupPolicy createJavaStartupPolicy() {
      // Whatever strategy it is given, the Java startup policy returns empty JavaParameters.
      return strategy -> new JavaParameters();
    }
  }

  /**
   * Each call to createServerAdmin gives a fresh TestAdmin; there is no settings editor, and the
   * default port is 8080.
   */
  public static final class TestServerModel extends JavaeeServerModel {
    @Override
    protected JavaeeAdmin createServerAdmin(JavaeeServerInstance serverInstance) throws Exception {
      return new TestAdmin();
    }

    @Override
    public SettingsEditor<CommonStrategy> getEditor() {
      return null;
    }

    @Override
    public int getDefaultPort() {
      return 8080;
    }
  }

  /** The integration's admin: its agent is loaded by name through the reflective factory; a deployment is named by its file. */
  static final class TestAdmin extends JavaeeAgentAdminServerBase {
    TestAdmin() throws Exception {
      super(new ReflectiveThreadAgentProxyFactory(), List.of(), List.of(), "test-agent", "test-agent.jar", TestAgent.class.getName());
    }

    @Override
    protected void setupDeployParameters(DeploymentModel deployment, File source, ParametersMap deployParameters) {
      // The full path travels in the parameter map; TestAgent.startDeploy reads "path" back to
      // check that the file exists.
      deployParameters.put("path", source.getPath());
    }

    @Override
    protected String getDeploymentName(DeploymentModel deployment, File source) {
      // The file name is the key in TestAgent.myDeployed and in every status callback, so app.war
      // and gone.war stay apart.
      return source.getName();
    }
  }

  /** A vendor agent: it reaches the server over a socket and deploys the files that exist. */
  public static final class TestAgent implements VendorSpecificAgent {
    /**
     * Names currently deployed: startDeploy adds only existing files, startUndeploy removes, and
     * updateDeploymentStatus reads.
     */
    private final Set<String> myDeployed = new HashSet<>();
    private String myHost;
    private int myPort;

    @Override
    public void init(String host, int port, String username, String password, ParametersMap initParameters, AgentCallback callback) {
      // Only host and port are kept; the credentials, the parameters and the callback are ignored.
      myHost = host;
      myPort = port;
    }

    @Override
    public boolean connect() {
      // The socket is opened and closed at once, so success needs only that something accepts at
      // host and port; a closed ServerSocket makes it false.
      try (Socket ignored = new Socket(myHost, myPort)) {
        return true;
      }
      catch (IOException e) {
        return false;
      }
    }

    @Override
    public void startDeploy(String deploymentName, File source, ParametersMap deployParameters, AgentDeploymentCallback callback) {
      // Existence is checked through the "path" parameter, not through the source argument.
      boolean ok = new File(deployParameters.get("path")).exists();
      if (ok) myDeployed.add(deploymentName);
      // The status strings match the DeploymentStatus constant names the tests assert.
      callback.setDeploymentStatus(deploymentName, ok ? "DEPLOYED" : "FAILED");
    }

    @Override
    public void startUndeploy(String deploymentName, AgentDeploymentCallback callback) {
      myDeployed.remove(deploymentName);
      // Removing a name that is not in the set changes nothing, and NOT_DEPLOYED is reported
      // either way.
      callback.setDeploymentStatus(deploymentName, "NOT_DEPLOYED");
    }

    @Override
    public void updateDeploymentStatus(String deploymentName, AgentDeploymentCallback callback) {
      // A name never deployed, or undeployed since, reads NOT_DEPLOYED.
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
}
