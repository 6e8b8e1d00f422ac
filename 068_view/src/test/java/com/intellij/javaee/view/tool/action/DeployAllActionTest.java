/*
 * Drives the servers view's deploy-all action against a real run of a minimal server type whose
 * admin talks to a vendor agent inside the test. Two static fields link the test thread and that
 * agent. SERVER_UP holds the agent's connect until the test releases it. DEPLOYED records every
 * deployment name the agent is given and answers its status queries. The test polls
 * ServersConfigManager for the process state and connection, checking the action's enabled state
 * before the run, while connected, and after the process is destroyed.
 */
package com.intellij.javaee.view.tool.action;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.dashboard.RunDashboardRunConfigurationNode;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.runners.RunContentBuilder;
import com.intellij.execution.ui.RunContentDescriptor;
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
import com.intellij.javaee.oss.agent.VendorSpecificAgent;
import com.intellij.javaee.oss.server.JavaeeConfigurationType;
import com.intellij.javaee.oss.server.JavaeeDeploymentProvider;
import com.intellij.javaee.oss.server.JavaeeServerInstance;
import com.intellij.javaee.oss.server.JavaeeServerModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.DeploymentSettingsImpl;
import com.intellij.javaee.run.configuration.JavaCommandLineStartupPolicy;
import com.intellij.javaee.run.configuration.ServerModel;
import com.intellij.javaee.run.localRun.ExecutableObjectStartupPolicy;
import com.intellij.javaee.view.ServerProcessState;
import com.intellij.javaee.view.ServersConfigManager;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.ArtifactType;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DeployAllActionTest {
  /**
   * A server configuration run from the start: the registered ServersConfigManager hears the run start and its server instance
   * connect (the run deploys its deployments then); the registered deploy-all action, on the configuration's dashboard node, is
   * enabled only then and hands every deployment again through the configuration's deployment provider and server instance to
   * the vendor agent, whose status comes back; once the run ends the server reads as stopped and the action is off again.
   */
  @Test
  void deployAllReachesTheAgent(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    // Empty files are enough, since only their names reach the agent.
    File war = Files.createFile(dir.resolve("shop.war")).toFile();
    File ear = Files.createFile(dir.resolve("store.ear")).toFile();

    TestType type = new TestType();
    // TestType gives both factories the same TestServerModel; the remote one is used here.
    CommonStrategy configuration = (CommonStrategy)type.getRemoteFactory().createTemplateConfiguration(project);
    // Registering with RunManager produces the settings that the dashboard node returns.
    RunnerAndConfigurationSettings settings = RunManager.getInstance(project).createConfiguration(configuration, type.getRemoteFactory());
    configuration.getSettingsBean().HOST = "127.0.0.1";
    DeploymentSettingsImpl deployments = (DeploymentSettingsImpl)configuration.getDeploymentSettings();
    // The assertions below expect the agent to receive shop.war first and then store.ear.
    DeploymentModel warModel = deployments.getOrCreateModel(new ExternalFileDeploymentSource(war));
    DeploymentModel earModel = deployments.getOrCreateModel(new ExternalFileDeploymentSource(ear));

    // The action is found by the id it is registered under.
    AnAction deployAll = ActionManager.getInstance().getAction("JavaeeServers.DeployAll");
    // The node is written as a lambda that returns the registered settings.
    RunDashboardRunConfigurationNode node = () -> settings;
    // The context answers only two keys: the selected items, holding that one node, and the
    // project; every other key gives null.
    AnActionEvent event = AnActionEvent.createFromDataContext("RunDashboard", new Presentation(), new DataContext() {
      @Override
      public <T> T getData(DataKey<T> key) {
        if (key == PlatformDataKeys.SELECTED_ITEMS) return (T)new Object[]{node};
        if (key == CommonDataKeys.PROJECT) return (T)project;
        return null;
      }
    });
    deployAll.update(event);
    assertTrue(event.getPresentation().isVisible());
    // Visible but disabled, because the configuration is not running.
    assertFalse(event.getPresentation().isEnabled()); // not running yet

    ExecutionEnvironment environment = new ExecutionEnvironment(DefaultRunExecutor.getRunExecutorInstance(), project, configuration);
    // Executes the profile's state with an empty program runner and shows its content; a checked
    // ExecutionException is rethrown unchecked from the callback.
    RunContentDescriptor descriptor = ExecutionManager.getInstance(project).startRunProfile(environment, state -> {
      try {
        return new RunContentBuilder(state.execute(environment.getExecutor(), new ProgramRunner<>() {
        }), environment).showRunContent(null);
      }
      catch (ExecutionException e) {
        throw new IllegalStateException(e);
      }
    });
    ServersConfigManager servers = ServersConfigManager.getInstance(project);
    // One deadline, sixty seconds from now, limits every wait below; a wait that runs out is
    // caught by the assertion after it.
    long deadline = System.currentTimeMillis() + 60_000;
    // the manager hears of the run on the event thread and listens to its server from then on, as the host starts runs there
    while (servers.getServerProcessState(configuration) != ServerProcessState.RUNNING && System.currentTimeMillis() < deadline) Thread.sleep(20);
    // the state is set in the same event-thread step that then listens to the run's server: let that step end first
    javax.swing.SwingUtilities.invokeAndWait(() -> {});
    SERVER_UP.countDown(); // the server comes up: the run's instance connects through the agent
    while (!servers.isConnectedAndRunning(configuration) && System.currentTimeMillis() < deadline) Thread.sleep(20);
    assertTrue(servers.isConnectedAndRunning(configuration));
    // the run itself deploys its deployments once connected
    while (DEPLOYED.size() < 2 && System.currentTimeMillis() < deadline) Thread.sleep(20);
    // The run's own deployment has already reached the agent for both models, in their order of
    // creation.
    assertEquals(List.of("shop.war", "store.ear"), DEPLOYED);
    // Cleared so the next check sees only what deploy-all sends; until then updateDeploymentStatus
    // answers NOT_DEPLOYED for both names.
    DEPLOYED.clear();

    deployAll.update(event);
    assertTrue(event.getPresentation().isEnabled());
    deployAll.actionPerformed(event);

    // Checked right after actionPerformed returns, with no wait.
    assertEquals(List.of("shop.war", "store.ear"), DEPLOYED);
    DeploymentManager manager = DeploymentManager.getInstance(project);
    // Both names are back in DEPLOYED, so updateDeploymentStatus answers DEPLOYED for each of
    // them.
    assertEquals(DeploymentStatus.DEPLOYED, manager.getDeploymentStatus(warModel, configuration));
    assertEquals(DeploymentStatus.DEPLOYED, manager.getDeploymentStatus(earModel, configuration));
    assertEquals(ServerProcessState.RUNNING, servers.getServerProcessState(configuration));

    descriptor.getProcessHandler().destroyProcess(); // the run ends: the server reads as stopped, and deploy-all is off again
    // Waiting for the stop gets ten seconds beyond the shared deadline.
    while (servers.getServerProcessState(configuration) != ServerProcessState.STOPPED && System.currentTimeMillis() < deadline + 10_000) {
      Thread.sleep(20);
    }
    assertEquals(ServerProcessState.STOPPED, servers.getServerProcessState(configuration));
    deployAll.update(event);
    assertFalse(event.getPresentation().isEnabled());
  }

  /**
   * Counted down once, by the test; connect blocks on it for up to sixty seconds, so no instance
   * connects before the test has seen RUNNING.
   */
  private static final CountDownLatch SERVER_UP = new CountDownLatch(1);
  /**
   * Written by agent calls while the test's polling loops read it; a copy-on-write list lets those
   * reads go on as it grows.
   */
  private static final List<String> DEPLOYED = new CopyOnWriteArrayList<>();

  /** An application server's configuration type over the common server model, as a server plug-in makes one. */
  static final class TestType extends JavaeeConfigurationType {
    TestType() {
      super("DeployAllTestServer", new AppServerIntegration() {
        @Override
        public String getPresentableName() {
          return "Deploy-all Test Server";
        }

        @Override
        public Object getDeploymentProvider(boolean local) {
          // The same provider is returned for local and remote runs, and it supports only war
          // artifacts.
          return new JavaeeDeploymentProvider() {
            @Override
            public Collection<? extends ArtifactType> getSupportedArtifactTypes() {
              return List.of(com.intellij.javaee.ui.packaging.WarArtifactType.getInstance());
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

    @Override
    protected ExecutableObjectStartupPolicy createStartupPolicy() {
      // Throws if called; the type reports a Java startup policy instead.
      throw new UnsupportedOperationException();
    }

    @Override
    protected boolean isJavaStartupPolicy() {
      return true;
    }

    @Override
    protected JavaCommandLineStartupPolicy createJavaStartupPolicy() {
      // Returns empty parameters, whatever the strategy.
      return strategy -> new JavaParameters();
    }
  }

  public static final class TestServerModel extends JavaeeServerModel {
    @Override
    protected JavaeeAdmin createServerAdmin(JavaeeServerInstance serverInstance) {
      // Each admin gets a fresh RecordingAgent, but all of them share the static latch and list.
      return new JavaeeAgentAdminServerBase(new RecordingAgent()) {
        @Override
        protected void setupDeployParameters(DeploymentModel deployment, File source, ParametersMap deployParameters) {
        }

        @Override
        protected String getDeploymentName(DeploymentModel deployment, File source) {
          // The file name, for example shop.war, is the name the agent records and the name its
          // status answers look up.
          return source.getName();
        }
      };
    }

    @Override
    public SettingsEditor<CommonStrategy> getEditor() {
      return null;
    }

    @Override
    public int getDefaultPort() {
      // The agent's init ignores the host and port, so 9080 is never actually dialled.
      return 9080;
    }
  }

  /** The vendor agent: it answers once the server is up and records each deployment it is handed. */
  static final class RecordingAgent implements VendorSpecificAgent {
    @Override
    public void init(String host, int port, String username, String password, ParametersMap initParameters, AgentCallback callback) {
    }

    @Override
    public boolean connect() {
      try {
        // Returns true once the test counts down; after sixty seconds, or on interrupt, it returns
        // false and the connection fails.
        return SERVER_UP.await(60, TimeUnit.SECONDS);
      }
      catch (InterruptedException e) {
        return false;
      }
    }

    @Override
    public void startDeploy(String deploymentName, File source, ParametersMap deployParameters, AgentDeploymentCallback callback) {
      // Records the name and reports DEPLOYED through the callback at once.
      DEPLOYED.add(deploymentName);
      callback.setDeploymentStatus(deploymentName, "DEPLOYED");
    }

    @Override
    public void startUndeploy(String deploymentName, AgentDeploymentCallback callback) {
      // Reports NOT_DEPLOYED but leaves the name in DEPLOYED.
      callback.setDeploymentStatus(deploymentName, "NOT_DEPLOYED");
    }

    @Override
    public void updateDeploymentStatus(String deploymentName, AgentDeploymentCallback callback) {
      // The answer depends only on whether the name has been recorded since the list was last
      // cleared.
      callback.setDeploymentStatus(deploymentName, DEPLOYED.contains(deploymentName) ? "DEPLOYED" : "NOT_DEPLOYED");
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
