/*
 * Tracks, for each run configuration, the state of its application-server process and what is
 * deployed on it, and reports every change to one listener. Execution events from the project
 * message bus create, update or drop a ServerData entry keyed by the run configuration. When a
 * J2EEProcess starts, a state listener and a deployment listener are attached to its server
 * instance. Once that instance reports running with a deploy extension, the deployment list is
 * fetched on a pooled thread and fetched again every second while the same instance stays
 * connected. Every change to myServer2Data and to its entries is queued through
 * SwingUtilities.invokeLater, so those writes run in posting order on the event dispatch thread.
 */
package com.intellij.javaee.view;

import com.intellij.execution.ExecutionListener;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.j2ee.openapi.ex.DeploymentManagerEx;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentStatus;
import com.intellij.javaee.deployment.JavaeeDeploymentListener;
import com.intellij.javaee.oss.agent.DeploymentData;
import com.intellij.javaee.oss.server.JavaeeServerDeployExtension;
import com.intellij.javaee.oss.server.JavaeeServerExtension;
import com.intellij.javaee.oss.server.JavaeeServerInstance;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.execution.J2EEProcess;
import com.intellij.javaee.serverInstances.J2EEServerEvent;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.javaee.serverInstances.J2EEServerStateListener;
import com.intellij.javaee.view.tool.ArtifactSyncTracker;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.util.Alarm;
import com.intellij.util.ObjectUtils;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ServersConfigManager {
  /**
   * Milliseconds between two deployment polls of a connected server.
   */
  private static final int DEPLOYMENTS_POLL_DELAY = 1000;

  private final Project myProject;
  private final ArtifactSyncTracker myArtifactSyncTracker;
  /**
   * An entry is created by a non-null process state (STARTING, RUNNING, TERMINATING) and removed
   * by processNotStarted or processTerminated, so every getter returns null or false for a server
   * that is not running.
   */
  private final Map<CommonModel, ServerData> myServer2Data = new HashMap<CommonModel, ServerData>();
  private final Alarm myAlarm = new Alarm();
  /**
   * Starts as the no-op NULL listener so notifications need no null check; setListener replaces
   * it, so only one listener is held at a time.
   */
  private ServersConfigManagerListener myListener = ServersConfigManagerListener.NULL;

  public static ServersConfigManager getInstance(@NotNull Project project) {
    return (ServersConfigManager)project.getComponent(ServersConfigManager.class);
  }

  public ServersConfigManager(Project project) {
    myProject = project;
    myArtifactSyncTracker = new ArtifactSyncTracker(project);
    // Each execution callback maps to a process state, and a null state drops the server's entry.
    myProject.getMessageBus().connect().subscribe(ExecutionManager.EXECUTION_TOPIC, new ExecutionListener() {

      public void processStarting(@NotNull String executorId, @NotNull ExecutionEnvironment env) {
        new StateSetter().set(env, ServerProcessState.STARTING);
      }

      public void processNotStarted(@NotNull String executorId, @NotNull ExecutionEnvironment env) {
        new StateSetter().set(env, null);
      }

      public void processStarted(@NotNull String executorId, @NotNull ExecutionEnvironment env, @NotNull final ProcessHandler handler) {
        new StateSetter() {
          protected void onSet(CommonStrategy server, ServerData serverData) {
            // The handler is stored for every started process, but only a J2EEProcess exposes a
            // server instance, so only those servers get connection and deployment tracking.
            serverData.setProcessHandler(handler);
            if (handler instanceof J2EEProcess) {
              final J2EEServerInstance serverInstance = ((J2EEProcess)handler).getServerInstance();
              serverData.setInstance(serverInstance);
              startListeningServer(server, serverInstance);
            }
          }
        }.set(env, ServerProcessState.RUNNING);
      }

      public void processTerminating(@NotNull String executorId, @NotNull ExecutionEnvironment env, @NotNull ProcessHandler handler) {
        new StateSetter().set(env, ServerProcessState.TERMINATING);
      }

      public void processTerminated(@NotNull String executorId, @NotNull ExecutionEnvironment env, @NotNull ProcessHandler handler, int exitCode) {
        new StateSetter().set(env, null);
      }
    });
  }

  private void startListeningServer(CommonStrategy server, final J2EEServerInstance serverInstance) {
    serverInstance.addServerListener(new J2EEServerStateListener() {
      public void serverStateChanged(final J2EEServerEvent event) {
        new ServerDataUpdater() {
          protected void doUpdate(ServerData serverData) {
            // The connected flag simply mirrors whether the event reports a running state; the
            // listener is notified even when the flag did not change.
            boolean connected = event.isStateRunning();
            serverData.setConnected(connected);
            myListener.serverConnectStateChanged(server);

            // On disconnect the extension and deployment list are left as they were; polling still
            // stops because isServerConnected then returns false.
            if (connected) {
              final JavaeeServerExtension serverExtension =
                serverInstance instanceof JavaeeServerInstance ? ((JavaeeServerInstance) serverInstance).getExtension() : null;
              serverData.setExtension(serverExtension);
              if (serverExtension != null) {
                // Passing the instance, not null, starts the polling loop that is tied to this
                // instance.
                updateDeployments(server, serverInstance);
              }
            }
          }
        }.update(server);
      }
    });

    DeploymentManagerEx.getInstanceEx(myProject).addDeploymentListener(serverInstance, new JavaeeDeploymentListener() {
      public void deploymentStatusChanged(final DeploymentModel model, final DeploymentStatus newStatus, final CommonModel runConfiguration) {
        new ServerDataUpdater() {
          protected void doUpdate(ServerData serverData) {
            JavaeeServerDeployExtension serverExtension = getServerExtension(runConfiguration);
            final DeploymentData[] deployments = serverData.getDeployments();
            // Nothing is marked if no deployment list has been fetched yet or the server has no
            // deploy extension; otherwise only the first deployment whose name matches is updated,
            // in place.
            if (serverExtension != null && deployments != null) {
              final String deploymentName = serverExtension.getDeploymentName(model);
              for (DeploymentData deployment : deployments) {
                if (deploymentName.equals(deployment.getName())) {
                  // Only DEPLOYED sets the flag; any other status clears it.
                  deployment.setStarted(DeploymentStatus.DEPLOYED.equals(newStatus));
                  break;
                }
              }
            }
            CommonStrategy server = (CommonStrategy)runConfiguration;
            // The sync tracker and the listener are updated even when no matching deployment was
            // found above.
            getArtifactSyncTracker().updateDeploymentSync(server, model, newStatus);

            myListener.deploymentStatusChangeNotified(server, model);
          }
        }.update((CommonStrategy)runConfiguration);
      }
    });
  }

  /**
   * One-shot refresh: with a null instance the scheduled follow-up check fails, so no polling loop
   * starts.
   */
  public void updateDeployments(final CommonStrategy server) {
    updateDeployments(server, null);
  }

  private void updateDeployments(final CommonStrategy server, @Nullable final J2EEServerInstance pollingServerInstance) {
    final JavaeeServerDeployExtension serverExtension = getServerExtension(server);
    if (serverExtension != null) {
      ApplicationManager.getApplication().executeOnPooledThread(() -> {
        // The fetch runs off the event dispatch thread; its result is handed back to it through
        // ServerDataUpdater.
        final DeploymentData[] deployments = serverExtension.getDeployments();

        new ServerDataUpdater() {
          protected void doUpdate(ServerData serverData) {
            serverData.setDeployments(deployments);
            myListener.serverDeploymentsQueued(server);

            // keep polling while the same server instance stays connected
            myAlarm.addRequest(() -> {
              // The loop ends when the server disconnects, its entry is removed, or it gets a new
              // instance; for example, if instance A is replaced by instance B after a restart,
              // A's check fails and only B's loop goes on. If the entry is gone before doUpdate
              // runs, no follow-up is scheduled at all.
              if (pollingServerInstance != null && isServerConnected(server) && getServerInstance(server) == pollingServerInstance) {
                updateDeployments(server, pollingServerInstance);
              }
            }, DEPLOYMENTS_POLL_DELAY);
          }
        }.update(server);

      });
    }
  }

  public void setListener(ServersConfigManagerListener listener) {
    myListener = listener;
  }

  @Nullable
  public ServerProcessState getServerProcessState(CommonModel server) {
    ServerData serverData = myServer2Data.get(server);
    return serverData == null ? null : serverData.getProcessState();
  }

  public boolean isServerConnected(CommonModel server) {
    ServerData serverData = myServer2Data.get(server);
    return serverData != null && serverData.isConnected();
  }

  @Nullable
  public JavaeeServerDeployExtension getServerExtension(CommonModel server) {
    ServerData serverData = myServer2Data.get(server);
    if (serverData == null) {
      return null;
    }
    final JavaeeServerExtension extension = serverData.getExtension();
    // Returns null when the connected server's extension exists but cannot deploy.
    return ObjectUtils.tryCast(extension, JavaeeServerDeployExtension.class);
  }

  @Nullable
  public DeploymentData[] getDeployments(CommonModel server) {
    ServerData serverData = myServer2Data.get(server);
    return serverData == null ? null : serverData.getDeployments();
  }

  @Nullable
  public J2EEServerInstance getServerInstance(CommonModel server) {
    ServerData serverData = myServer2Data.get(server);
    return serverData == null ? null : serverData.getInstance();
  }

  @Nullable
  public ProcessHandler getServerProcessHandler(CommonModel server) {
    ServerData serverData = myServer2Data.get(server);
    return serverData == null ? null : serverData.getProcessHandler();
  }

  public ArtifactSyncTracker getArtifactSyncTracker() {
    return myArtifactSyncTracker;
  }

  /**
   * Defers an entry update to the event dispatch thread and skips it if the entry has been removed
   * in the meantime, for example because the process terminated.
   */
  private abstract class ServerDataUpdater {
    public void update(final CommonStrategy server) {
      SwingUtilities.invokeLater(() -> {
        final ServerData serverData = myServer2Data.get(server);
        if (serverData != null) {
          doUpdate(serverData);
        }
      });
    }

    protected abstract void doUpdate(ServerData serverData);
  }

  /**
   * Records a process state for a run profile; subclasses override onSet to store extra data once
   * the entry exists.
   */
  private class StateSetter {
    public void set(ExecutionEnvironment env, @Nullable ServerProcessState state) {
      set(env.getRunProfile(), state);
    }

    public void set(RunProfile runProfile, @Nullable ServerProcessState state) {
      // Run profiles that are not CommonStrategy are ignored and trigger no notification.
      if (!(runProfile instanceof CommonStrategy)) return;
      final CommonStrategy server = (CommonStrategy)runProfile;
      SwingUtilities.invokeLater(() -> {
        if (state == null) {
          myServer2Data.remove(server);
        }
        else {
          ServerData serverData = myServer2Data.get(server);
          // The first non-null state for a server creates its entry; later states reuse it,
          // keeping instance, extension and deployments.
          if (serverData == null) {
            serverData = new ServerData();
            myServer2Data.put(server, serverData);
          }
          serverData.setProcessState(state);
          // onSet runs only for non-null states and after the new state is stored.
          onSet(server, serverData);
        }
        // Fired for removals as well as updates; after a removal getServerProcessState returns
        // null.
        myListener.serverProcessStateChanged(server);
      });
    }

    protected void onSet(CommonStrategy server, ServerData serverData) {
    }
  }

  /**
   * Mutable per-server record; it is changed only from code queued on the event dispatch thread.
   */
  private static class ServerData {
    private ServerProcessState myProcessState;
    private boolean myConnected = false;
    private DeploymentData[] myDeployments;
    private JavaeeServerExtension myExtension;
    private J2EEServerInstance myInstance;
    private ProcessHandler myProcessHandler;

    public ServerProcessState getProcessState() {
      return myProcessState;
    }

    public void setProcessState(ServerProcessState processState) {
      myProcessState = processState;
    }

    public boolean isConnected() {
      return myConnected;
    }

    public void setConnected(boolean connected) {
      myConnected = connected;
    }

    public DeploymentData[] getDeployments() {
      return myDeployments;
    }

    public void setDeployments(DeploymentData[] deployments) {
      myDeployments = deployments;
    }

    public JavaeeServerExtension getExtension() {
      return myExtension;
    }

    public void setExtension(JavaeeServerExtension extension) {
      myExtension = extension;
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
