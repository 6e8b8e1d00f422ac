/*
 * Drives the registered servers-tree actions "JavaeeServers.Stop" and
 * "JavaeeServers.RemoveArtifact" against a remote configuration that is actually run. The nested
 * TestType builds configurations whose server model returns a JavaeeAdmin proxy. That proxy
 * answers true to connect and null to every other call, so the run can reach RUNNING without a
 * real server. Actions get their selection from event(), whose data context offers only the
 * selected node. waitFor polls a node's state for up to a minute before asserting it.
 */
package com.intellij.javaee.view.tool.action;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.runners.RunContentBuilder;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.ExternalFileDeploymentSource;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.oss.admin.JavaeeAdmin;
import com.intellij.javaee.oss.server.JavaeeConfigurationType;
import com.intellij.javaee.oss.server.JavaeeDeploymentProvider;
import com.intellij.javaee.oss.server.JavaeeServerInstance;
import com.intellij.javaee.oss.server.JavaeeServerModel;
import com.intellij.javaee.run.configuration.JavaCommandLineStartupPolicy;
import com.intellij.javaee.run.configuration.ServerModel;
import com.intellij.javaee.run.localRun.ExecutableObjectStartupPolicy;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.DeploymentSettingsImpl;
import com.intellij.javaee.view.tool.AppServerNode;
import com.intellij.javaee.view.tool.ArtifactNode;
import com.intellij.javaee.view.tool.ServerState;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.ArtifactType;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ServersTreeActionsTest {
  /**
   * A remote server configuration run, connected through its admin: the registered stop action on its servers-tree node is
   * enabled only while it runs, and ends the run; remove-artifact on its deployment's node asks first, and on no (the
   * stand-in's answer) keeps the deployment.
   */
  @Test
  void stopEndsTheRunAndRemoveAsksFirst(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    TestType type = new TestType();
    CommonStrategy configuration = (CommonStrategy)type.getRemoteFactory().createTemplateConfiguration(project);
    // The host is set to the loopback address before the settings are created from this
    // configuration.
    configuration.getSettingsBean().HOST = "127.0.0.1";
    RunnerAndConfigurationSettings settings = RunManager.getInstance(project).createConfiguration(configuration, type.getRemoteFactory());
    DeploymentSettingsImpl deployments = (DeploymentSettingsImpl)configuration.getDeploymentSettings();
    DeploymentModel war = deployments.getOrCreateModel(new ExternalFileDeploymentSource(dir.resolve("shop.war").toFile()));
    // The artifact node is parented under the server node, matching their places in the servers
    // tree.
    AppServerNode server = new AppServerNode(project, settings);
    ArtifactNode artifact = new ArtifactNode(project, "shop.war", war);
    artifact.setParent(server);

    AnAction stop = ActionManager.getInstance().getAction("JavaeeServers.Stop");
    AnActionEvent onServer = event(server);
    // Before any run, stop is shown but disabled.
    stop.update(onServer);
    assertTrue(onServer.getPresentation().isVisible());
    assertFalse(onServer.getPresentation().isEnabled());

    ExecutionEnvironment environment = new ExecutionEnvironment(DefaultRunExecutor.getRunExecutorInstance(), project, configuration);
    // The callback executes the state with an anonymous ProgramRunner that relies only on the
    // interface's defaults, then turns the result into a run content descriptor.
    // showRunContent(null) passes no earlier content to reuse. ExecutionException is rethrown
    // unchecked so the lambda need not declare it.
    RunContentDescriptor descriptor = ExecutionManager.getInstance(project).startRunProfile(environment, state -> {
      try {
        return new RunContentBuilder(state.execute(environment.getExecutor(), new ProgramRunner<>() {
        }), environment).showRunContent(null);
      }
      catch (ExecutionException e) {
        throw new IllegalStateException(e);
      }
    });
    // Stop's update reads the node's state at the moment it is called, so the test waits for
    // RUNNING before updating again.
    waitFor(server, ServerState.RUNNING);
    stop.update(onServer);
    assertTrue(onServer.getPresentation().isEnabled());

    AnAction remove = ActionManager.getInstance().getAction("JavaeeServers.RemoveArtifact");
    AnActionEvent onArtifact = event(artifact);
    remove.update(onArtifact);
    assertTrue(onArtifact.getPresentation().isEnabled());
    // The confirmation answers no here, so the deployment list must still be exactly [war].
    remove.actionPerformed(onArtifact);
    assertEquals(List.of(war), List.copyOf(deployments.getDeploymentModels()));

    // After stop, the node must reach STOPPED and the run's process handler must report
    // termination.
    stop.actionPerformed(onServer);
    waitFor(server, ServerState.STOPPED);
    assertTrue(descriptor.getProcessHandler().isProcessTerminated());
  }

  /**
   * The data context answers only SELECTED_ITEMS, with a one-element Object array holding the
   * node, and null for any other key. The unchecked cast assumes that key's value type is an
   * Object array.
   */
  private static AnActionEvent event(Object node) {
    return AnActionEvent.createFromDataContext("ServersToolWindow", new Presentation(), new DataContext() {
      @Override
      public <T> T getData(DataKey<T> key) {
        return key == PlatformDataKeys.SELECTED_ITEMS ? (T)new Object[]{node} : null;
      }
    });
  }

  /**
   * Polls every 20 ms until the state matches or 60_000 ms have passed. On timeout, the assertion
   * reports the actual state instead of hanging.
   */
  private static void waitFor(AppServerNode server, ServerState state) throws InterruptedException {
    long deadline = System.currentTimeMillis() + 60_000;
    while (server.getState() != state && System.currentTimeMillis() < deadline) Thread.sleep(20);
    assertEquals(state, server.getState());
  }

  /** An application server's configuration type over the common server model (as 068_view's test), whose admin always answers. */
  static final class TestType extends JavaeeConfigurationType {
    TestType() {
      super("StopTestServer", new AppServerIntegration() {
        @Override
        public String getPresentableName() {
          return "Stop Test Server";
        }

        @Override
        public Object getDeploymentProvider(boolean local) {
          // The deployment provider supports no artifact types, for both local and remote use.
          return new JavaeeDeploymentProvider() {
            @Override
            public Collection<? extends ArtifactType> getSupportedArtifactTypes() {
              return List.of();
            }
          };
        }
      });
    }

    /**
     * Local and remote configurations get the same kind of model.
     */
    @Override
    protected ServerModel createLocalModel() {
      return new TestServerModel();
    }

    @Override
    protected ServerModel createRemoteModel() {
      return new TestServerModel();
    }

    /**
     * Only the Java startup path is used: isJavaStartupPolicy is true, and the Java policy gives
     * empty JavaParameters for every strategy.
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
      return strategy -> new JavaParameters();
    }
  }

  public static final class TestServerModel extends JavaeeServerModel {
    @Override
    protected JavaeeAdmin createServerAdmin(JavaeeServerInstance serverInstance) {
      // The handler returns Boolean true for connect and null for every other method. A method
      // other than connect that returns a primitive would therefore fail with NullPointerException
      // when unboxed.
      return (JavaeeAdmin)Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{JavaeeAdmin.class},
                                                 (proxy, method, args) -> method.getName().equals("connect") ? true : null);
    }

    @Override
    public SettingsEditor<CommonStrategy> getEditor() {
      return null;
    }

    @Override
    public int getDefaultPort() {
      // The remote model's default port is 9080.
      return 9080;
    }
  }
}
