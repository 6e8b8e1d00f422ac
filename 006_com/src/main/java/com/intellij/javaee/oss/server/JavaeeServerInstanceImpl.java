package com.intellij.javaee.oss.server;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.javaee.deployment.DeploymentManager;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentStatus;
import com.intellij.javaee.oss.admin.JavaeeAdmin;
import com.intellij.javaee.oss.admin.JavaeeAdminDeployCallback;
import com.intellij.javaee.oss.admin.JavaeeAdminStartCallback;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.DefaultJ2EEServerEvent;
import com.intellij.javaee.serverInstances.DefaultServerInstance;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.javaee.util.ILogger;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import java.io.File;
import java.util.List;

/**
 * A server instance that reaches the server through the admin its server model makes for it: connecting starts the admin with
 * the configuration's host, the model's server port and credentials; deployments go to the admin with their files, and the
 * states it reports go to the project's deployment manager.
 */
public class JavaeeServerInstanceImpl extends DefaultServerInstance implements JavaeeServerInstance {
  /** Whether the deployment's run configuration runs a server on another host (a remote configuration). */
  /** Whether the configuration's server runs on this machine (its host is a local address). */
  public static boolean isLocalhost(com.intellij.javaee.run.configuration.CommonModel commonModel) {
    return commonModel != null && com.intellij.util.net.NetUtils.isLocalhost(commonModel.getHost());
  }

  public static boolean isRemote(DeploymentModel deployment) {
    return deployment.getCommonModel() != null && !deployment.getCommonModel().isLocal();
  }

  private static final Logger LOG = Logger.getInstance(JavaeeServerInstanceImpl.class);

  private final JavaeeServerModel myServerModel;
  private final DeploymentStatusManager myDeploymentStatusManager;
  private final JavaeeAdmin myAdmin;
  private ProcessHandler myProcessHandler;
  private boolean myAdminStarted;
  private final Object myAdminLock = new Object();
  private volatile boolean myConnected;
  private volatile boolean myStopped;

  private final JavaeeAdminDeployCallback myDeployCallback = new JavaeeAdminDeployCallback() {
    @Override
    public void setDeploymentStatus(DeploymentModel deployment, DeploymentStatus status) {
      JavaeeServerInstanceImpl.this.setDeploymentStatus(deployment, status);
    }

    @Override
    public void setDeploymentStatus(DeploymentModel deployment, DeploymentStatus status, String message) {
      print(message, ProcessOutputTypes.STDOUT);
      JavaeeServerInstanceImpl.this.setDeploymentStatus(deployment, status);
    }

    @Override
    public void setDeploymentStatus(DeploymentModel deployment, DeploymentStatus status, Exception error) {
      registerServerError(error);
      JavaeeServerInstanceImpl.this.setDeploymentStatus(deployment, status);
    }
  };

  public JavaeeServerInstanceImpl(CommonModel commonModel, DeploymentStatusManager deploymentStatusManager) throws Exception {
    super(commonModel);
    myServerModel = (JavaeeServerModel)commonModel.getServerModel();
    myDeploymentStatusManager = deploymentStatusManager;
    myAdmin = myServerModel.createServerAdmin(this);
  }

  @Override
  public void start(ProcessHandler processHandler) {
    myProcessHandler = processHandler;
  }

  @Override
  public boolean connect() throws Exception {
    synchronized (myAdminLock) {
    if (myStopped) return false;
    if (!myAdminStarted) {
      myAdmin.start(getCommonModel().getHost(), myServerModel.getServerPort(), myServerModel.USERNAME, myServerModel.PASSWORD,
                    new JavaeeAdminStartCallback() {
                      @Override
                      public ILogger getLogger() {
                        return myLogger;
                      }

                      @Override
                      public void updateDeploymentStatus() {
                        myDeploymentStatusManager.updateAllDeploymentStatus();
                      }
                    });
      myAdminStarted = true;
    }
    }
    boolean connected = myAdmin.connect();
    if (connected && !myConnected) {
      myConnected = true;
      fireServerListeners(new DefaultJ2EEServerEvent(true, false));
    }
    return connected;
  }

  /**
   * Whether the server answers: until connected, each call tries to connect again (a local server comes up after its start);
   * once connected, each call asks the admin again (the run's process pings through it).
   */
  @Override
  public boolean isConnected() {
    if (myStopped) return false;
    try {
      return myConnected ? myAdmin.connect() : connect();
    }
    catch (Exception e) {
      LOG.debug(e);
      return false;
    }
  }

  @Override
  public boolean isStarting() {
    return false;
  }

  @Override
  public boolean isStopped() {
    return myStopped;
  }

  @Override
  public void shutdown() {
    synchronized (myAdminLock) {
      if (myStopped) return;
      myStopped = true;
    }
    if (myConnected) {
      myAdmin.disconnect();
    }
    if (myAdminStarted) {
      myAdmin.shutdown();
    }
    myConnected = false;
    fireServerListeners(new DefaultJ2EEServerEvent(false, true));
  }

  @Override
  public void deploy(DeploymentModel deploymentModel) {
    myAdmin.startDeploy(deploymentModel, getSource(deploymentModel), myDeployCallback);
  }

  @Override
  public void undeploy(DeploymentModel deploymentModel) {
    myAdmin.startUndeploy(deploymentModel, getSource(deploymentModel), myDeployCallback);
  }

  /** Asks the admin for the deployment's state; without a connection the deployment is disconnected. */
  @Override
  public void updateDeploymentStatus(DeploymentModel deploymentModel) {
    if (!myConnected) {
      setDeploymentStatus(deploymentModel, DeploymentStatus.DISCONNECTED);
      return;
    }
    myAdmin.startUpdateDeploymentStatus(deploymentModel, getSource(deploymentModel), myDeployCallback);
  }

  /** Reports the state to the deployment manager, for the instance the status manager asks for (a wrapper of this one, where there is). */
  public void setDeploymentStatus(DeploymentModel deploymentModel, DeploymentStatus status) {
    if (deploymentModel == null || status == null) {
      LOG.debug("state of an unknown deployment or an unknown state: " + deploymentModel + " " + status);
      return;
    }
    J2EEServerInstance reported = myDeploymentStatusManager.getServerInstance();
    DeploymentManager.getInstance(getProject()).setDeploymentStatus(deploymentModel, status, getCommonModel(),
                                                                   reported != null ? reported : this);
  }

  @Override
  public void cleanDeployments(List<DeploymentModel> deploymentModels) {
    myAdmin.cleanDeployments(deploymentModels);
  }

  @Override
  public void registerServerError(Throwable e) {
    LOG.info(e);
    print(String.valueOf(e.getMessage() != null ? e.getMessage() : e), ProcessOutputTypes.STDERR);
  }

  @Override
  public Project getProject() {
    return getCommonModel().getProject();
  }

  @Override
  public ProcessHandler getProcessHandler() {
    return myProcessHandler;
  }

  @Override
  public JavaeeServerExtension getExtension() {
    return myConnected && !myStopped && myAdmin instanceof JavaeeServerExtension ? (JavaeeServerExtension)myAdmin : null;
  }

  public JavaeeAdmin getAdmin() {
    return myAdmin;
  }

  private static File getSource(DeploymentModel deploymentModel) {
    return deploymentModel.getDeploymentSource() == null ? null : deploymentModel.getDeploymentSource().getFile();
  }

  /** The text on the run's console, where the instance has a process; else in the log. */
  private void print(String text, Key outputType) {
    if (text == null) return;
    ProcessHandler handler = myProcessHandler;
    if (handler != null) {
      handler.notifyTextAvailable(text + "\n", outputType);
    }
    else {
      LOG.info(text);
    }
  }

  private final ILogger myLogger = new ILogger() {
    @Override
    public void errorEx(Exception e) {
      registerServerError(e);
    }

    @Override
    public void debugEx(Exception e) {
      LOG.debug(e);
    }

    @Override
    public void debug(String s) {
      LOG.debug(s);
    }

    @Override
    public void info(String s) {
      print(s, ProcessOutputTypes.STDOUT);
    }

    @Override
    public void error(String s) {
      print(s, ProcessOutputTypes.STDERR);
    }
  };
}
