/*
 * Tracks the run state of Java EE server run configurations and passes change events on to
 * registered listeners. Execution events from the message bus create, update or remove a
 * per-server ServerData entry keyed by the CommonStrategy run profile. A started J2EEProcess also
 * gets server-state and deployment listeners attached to its instance. Map changes go through
 * AppUIUtil.invokeOnEdt, so they run on the event dispatch thread and are skipped once the project
 * is disposed. Compilation and run-configuration events go to ArtifactSyncTracker, which decides
 * which servers' artifacts are out of date, and every listener event is also republished to the
 * run dashboard topic.
 */
package com.intellij.javaee.view;

import com.intellij.execution.ExecutionListener;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.RunManagerListener;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.dashboard.RunDashboardManager;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.j2ee.openapi.ex.DeploymentManagerEx;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentStatus;
import com.intellij.javaee.deployment.JavaeeDeploymentListener;
import com.intellij.javaee.oss.server.JavaeeServerDeployExtension;
import com.intellij.javaee.oss.server.JavaeeServerExtension;
import com.intellij.javaee.oss.server.JavaeeServerInstance;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.execution.J2EEProcess;
import com.intellij.javaee.serverInstances.J2EEServerEvent;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.javaee.serverInstances.J2EEServerStateListener;
import com.intellij.openapi.compiler.CompilationStatusListener;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompilerTopics;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.ui.AppUIUtil;
import com.intellij.util.PairConsumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBusConnection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ServersConfigManager {
  private final Project myProject;
  private final ArtifactSyncTracker myArtifactSyncTracker;
  /**
   * Holds an entry only for servers whose last reported state is not STOPPED. A missing entry
   * reads as STOPPED, not connected, with no instance and no handler. Entries are added and
   * removed only inside invokeOnEdt callbacks.
   */
  private final Map<CommonModel, ServerData> myServer2Data = new HashMap<>();
  /**
   * Concurrent list so addListener can run while notifyListeners iterates; a listener added twice
   * is notified twice.
   */
  private final List<ServersConfigManagerListener> myListeners = ContainerUtil.createConcurrentList();

  public static ServersConfigManager getInstance(final @NotNull Project project) {
    // Resolved as a project component, so callers share the one manager of that project.
    return project.getComponent(ServersConfigManager.class);
  }

  public ServersConfigManager(final @NotNull Project project) {
    myProject = project;
    myArtifactSyncTracker = new ArtifactSyncTracker(project);
    // Every ServersConfigManagerListener event goes through ServersStateListener to the run
    // dashboard. The dashboard therefore refreshes the affected configuration on process,
    // connection, deployment, settings and sync changes.
    addListener(new ServersStateListener() {
      @Override
      public void serverStateChanged(final @NotNull CommonStrategy server) {
        myProject.getMessageBus().syncPublisher(RunDashboardManager.DASHBOARD_TOPIC).configurationChanged(server, true);
      }
    });
    subscribeOnTopics();
  }

  private void subscribeOnTopics() {
    MessageBusConnection connection = myProject.getMessageBus().connect();
    // Maps each execution lifecycle callback to a ServerProcessState; runs whose profile is not a
    // CommonStrategy are dropped in setServerState.
    connection.subscribe(ExecutionManager.EXECUTION_TOPIC, new ExecutionListener() {
      @Override
      public void processStarting(final @NotNull String executorId, final @NotNull ExecutionEnvironment env) {
        setServerState(env, ServerProcessState.STARTING);
      }

      @Override
      public void processNotStarted(final @NotNull String executorId, final @NotNull ExecutionEnvironment env) {
        setServerState(env, ServerProcessState.STOPPED);
      }

      @Override
      public void processStarted(final @NotNull String executorId,
                                 final @NotNull ExecutionEnvironment env,
                                 final @NotNull ProcessHandler handler) {
        // Only processStarted stores the handler. For a J2EEProcess it also records the server
        // instance and subscribes to its state and deployment events, so connection and deployment
        // tracking exist only for that kind of handler.
        setServerState(env, ServerProcessState.RUNNING, (server, serverData) -> {
          serverData.setProcessHandler(handler);
          if (handler instanceof J2EEProcess) {
            J2EEServerInstance serverInstance = ((J2EEProcess)handler).getServerInstance();
            serverData.setInstance(serverInstance);
            startListeningServer(server, serverInstance);
          }
        });
      }

      @Override
      public void processTerminating(final @NotNull String executorId,
                                     final @NotNull ExecutionEnvironment env,
                                     final @NotNull ProcessHandler handler) {
        setServerState(env, ServerProcessState.TERMINATING);
      }

      @Override
      public void processTerminated(final @NotNull String executorId,
                                    final @NotNull ExecutionEnvironment env,
                                    final @NotNull ProcessHandler handler,
                                    final int exitCode) {
        // STOPPED removes the entry, dropping the handler, instance and connected flag; a later
        // restart begins with a fresh ServerData.
        setServerState(env, ServerProcessState.STOPPED);
      }
    });
    connection.subscribe(RunManagerListener.TOPIC, new ServerConfigurationsListener() {
      @Override
      protected void serverConfigurationChanged() {
        // Run configuration changes rebuild the tracker's server list on the EDT, and only while
        // the project is alive.
        AppUIUtil.invokeOnEdt(() -> myArtifactSyncTracker.updateServersList(), myProject.getDisposed());
      }
    });
    connection.subscribe(CompilerTopics.COMPILATION_STATUS, new CompilationStatusListener() {
      @Override
      public void compilationFinished(final boolean aborted,
                                      final int errors,
                                      final int warnings,
                                      final @NotNull CompileContext compileContext) {
        // Only a completed build with zero errors is checked; aborted or failing compilations
        // leave sync state untouched.
        if (!aborted && errors == 0) {
          List<CommonStrategy> notSyncedServers = myArtifactSyncTracker.updateNotSyncedServers(compileContext);
          for (CommonStrategy server: notSyncedServers) {
            // Listeners are called directly on the thread that published the compilation event,
            // not through invokeOnEdt.
            notifyListeners(listener -> listener.serverDeploymentsUnsynced(server));
          }
        }
      }
    });
  }

  private void notifyListeners(Consumer<ServersConfigManagerListener> notifyOne) {
    for (final ServersConfigManagerListener next : myListeners) {
      notifyOne.accept(next);
    }
  }

  /**
   * Called for each processStarted whose handler is a J2EEProcess. Both listeners route their
   * updates through updateServerData, so events that arrive after the server stopped and its entry
   * was removed are ignored.
   */
  private void startListeningServer(final @NotNull CommonStrategy server, final J2EEServerInstance serverInstance) {
    serverInstance.addServerListener(new J2EEServerStateListener() {
      @Override
      public void serverStateChanged(final J2EEServerEvent event) {
        updateServerData(server, serverData -> {
          // connected mirrors the event's running flag, and listeners are told even when the value
          // did not change.
          boolean connected = event.isStateRunning();
          serverData.setConnected(connected);
          notifyListeners(listener -> listener.serverConnectStateChanged(server));
        });
      }
    });

    DeploymentManagerEx.getInstanceEx(myProject).addDeploymentListener(serverInstance, new JavaeeDeploymentListener() {
      @Override
      public void deploymentStatusChanged(final DeploymentModel model, final DeploymentStatus newStatus, final CommonModel runConfiguration) {
        // Assumes the deployment's run configuration is a CommonStrategy; the cast throws
        // otherwise.
        final CommonStrategy serverConfiguration = (CommonStrategy)runConfiguration;
        updateServerData(serverConfiguration, serverData -> {
          // Sync state is updated before listeners are notified, so they can query
          // isArtifactSynced and see the new status.
          myArtifactSyncTracker.updateDeploymentSync(serverConfiguration, model, newStatus);
          notifyListeners(listener -> listener.deploymentStatusChangeNotified(serverConfiguration, model));
        });
      }
    });
  }

  public void addListener(ServersConfigManagerListener listener) {
    myListeners.add(listener);
  }

  @NotNull
  public ServerProcessState getServerProcessState(final @NotNull CommonStrategy server) {
    ServerData serverData = myServer2Data.get(server);
    // A server with no entry, for example one never started or already terminated, reports
    // STOPPED.
    return serverData == null? ServerProcessState.STOPPED : serverData.getProcessState();
  }

  public boolean isConnectedAndRunning(final @NotNull  CommonStrategy server) {
    final ServerData serverData = myServer2Data.get(server);
    // True only after processStarted set RUNNING and the server listener reported a running state;
    // STARTING, TERMINATING or a lost connection gives false.
    return serverData != null && serverData.isConnected() && serverData.getProcessState() == ServerProcessState.RUNNING;
  }

  @Nullable
  public J2EEServerInstance getServerInstance(final @NotNull CommonStrategy server) {
    ServerData serverData = myServer2Data.get(server);
    return serverData == null? null : serverData.getInstance();
  }

  /** The connected server instance's own deployments extension, if it has one (069_view's tool-window nodes list them). */
  @Nullable
  public JavaeeServerDeployExtension getServerExtension(final @NotNull CommonStrategy server) {
    final J2EEServerInstance instance = getServerInstance(server);
    // Null when no instance is recorded, when the instance is not a JavaeeServerInstance, or when
    // its extension does not handle deployments.
    final JavaeeServerExtension extension = instance instanceof JavaeeServerInstance ? ((JavaeeServerInstance)instance).getExtension() : null;
    return extension instanceof JavaeeServerDeployExtension ? (JavaeeServerDeployExtension)extension : null;
  }

  @Nullable
  public ProcessHandler getServerProcessHandler(final @NotNull CommonStrategy server) {
    ServerData serverData = myServer2Data.get(server);
    // Null until processStarted has run for the current run of this server.
    return serverData == null? null : serverData.getProcessHandler();
  }

  public void onDeploymentSettingsChanged(final @NotNull CommonStrategy server) {
    // Fires on the caller's thread; no ServerData is read or changed.
    notifyListeners(listener -> listener.serverDeploymentSettingsChanged(server));
  }

  public boolean isArtifactSynced(final @NotNull CommonStrategy server, final @Nullable Artifact artifact) {
    // artifact may be null; the answer comes entirely from ArtifactSyncTracker.
    return myArtifactSyncTracker.isArtifactSynced(server, artifact);
  }

  private void setServerState(final @NotNull ExecutionEnvironment env, final @NotNull ServerProcessState state) {
    setServerState(env, state, null);
  }

  private void setServerState(final @NotNull ExecutionEnvironment env, final @NotNull ServerProcessState state, final @Nullable PairConsumer<CommonStrategy, ServerData> onSet) {
    RunProfile runProfile = env.getRunProfile();
    // Non-server run profiles are filtered before anything is scheduled, so nothing is queued for
    // them.
    if (!(runProfile instanceof CommonStrategy)) return;
    final CommonStrategy server = (CommonStrategy)runProfile;

    // The state check, the map change and onSet all run later on the EDT, which keeps all map
    // changes on one thread and drops them once the project is disposed.
    AppUIUtil.invokeOnEdt(() -> {
      if (state == ServerProcessState.STOPPED) {
        myServer2Data.remove(server);
      } else {
        ServerData serverData = myServer2Data.get(server);
        // The entry is created lazily on the first non-STOPPED state, e.g. processStarting with
        // STARTING; if no earlier event created it, processStarted does so with RUNNING.
        if (serverData == null) {
          serverData = new ServerData();
          myServer2Data.put(server, serverData);
        }
        // State is set before onSet runs, so the handler and instance are recorded on an entry
        // already marked RUNNING.
        serverData.setProcessState(state);
        if (onSet != null) {
          onSet.consume(server, serverData);
        }
      }
      // Listeners are notified for STOPPED too, after the removal, so a query made from the
      // callback already sees the default STOPPED answer.
      notifyListeners(listener -> listener.serverProcessStateChanged(server));
    }, myProject.getDisposed());
  }

  private void updateServerData(final @NotNull CommonStrategy server, final @NotNull Consumer<ServerData> updater) {
    // A missing entry is skipped and not created, so connection and deployment events only touch
    // servers that are still tracked.
    AppUIUtil.invokeOnEdt(() -> {
      ServerData serverData = myServer2Data.get(server);
      if (serverData != null) {
        updater.accept(serverData);
      }
    }, myProject.getDisposed());
  }

  /**
   * Mutable per-server record; its defaults match what the outer getters report for an absent
   * entry.
   */
  private static class ServerData {
    private @NotNull ServerProcessState myProcessState = ServerProcessState.STOPPED;
    private boolean myConnected = false;
    private J2EEServerInstance myInstance;
    private ProcessHandler myProcessHandler;

    @NotNull
    public ServerProcessState getProcessState() {
      return myProcessState;
    }

    public void setProcessState(final @NotNull ServerProcessState processState) {
      myProcessState = processState;
    }

    public boolean isConnected() {
      return myConnected;
    }

    public void setConnected(boolean connected) {
      myConnected = connected;
    }

    public J2EEServerInstance getInstance() {
      return myInstance;
    }

    public void setInstance(J2EEServerInstance instance) {
      myInstance = instance;
    }

    public ProcessHandler getProcessHandler() {
      return myProcessHandler;
    }

    public void setProcessHandler(ProcessHandler processHandler) {
      myProcessHandler = processHandler;
    }
  }
}
