/*
 * Wraps a server instance so that slow calls (connect, deploy, undeploy, shutdown and the periodic
 * connection check) run on one background executor while the caller returns at once. Every other
 * call is passed straight to the wrapped instance. Fields shared with the queued tasks are
 * volatile or atomic so that callers see their results. Because tasks run in the order they were
 * submitted, a deploy queued after connect runs only once connect has finished, and tasks queued
 * after shutdown see the shutdown flag and do nothing.
 */
package com.intellij.javaee.oss.server.async;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentStatus;
import com.intellij.javaee.oss.server.DeploymentStatusManager;
import com.intellij.javaee.oss.server.JavaeeServerExtension;
import com.intellij.javaee.oss.server.JavaeeServerInstance;
import com.intellij.javaee.oss.server.JavaeeServerInstanceImpl;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.localRun.ExecutableObject;
import com.intellij.javaee.serverInstances.DefaultServerInstance;
import com.intellij.javaee.serverInstances.J2EEServerEvent;
import com.intellij.javaee.serverInstances.J2EEServerStateListener;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.util.concurrency.SequentialTaskExecutor;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public abstract class JavaeeAsyncInstanceBase extends DefaultServerInstance implements JavaeeServerInstance {
  private static final Logger LOG = Logger.getInstance(JavaeeAsyncInstanceBase.class);

  /**
   * Runs queued tasks one at a time in submission order, and this ordering is what the shutdown
   * flag and the connect-then-deploy sequence rely on.
   */
  private final ExecutorService myTaskExecutor =
    SequentialTaskExecutor.createSequentialApplicationPoolExecutor("JavaeeAsyncInstanceBase Pool");

  /**
   * True while a background connection check is queued or running, so repeated isConnected calls
   * never pile up more than one check.
   */
  private final AtomicBoolean myPureIsConnectedQueued;
  private final DeploymentStatusManager myDeploymentStatusManager;
  private final JavaeeServerInstanceImpl myPureInstance;
  /**
   * Null until the queued connect task finishes; after that it holds the wrapped connect result,
   * or false if that call threw.
   */
  private volatile Boolean myPureConnectResult;
  private volatile boolean myPureConnectExceptionRisen;

  /**
   * Set by the queued shutdown task; any task that runs after it returns without touching the
   * wrapped instance.
   */
  private volatile boolean myShutdown;

  /**
   * The last known connection state, which isConnected returns. It starts true, so the instance
   * counts as connected until a check or a connect says otherwise.
   */
  private volatile boolean myConnected;

  protected JavaeeAsyncInstanceBase(JavaeeServerInstanceImpl pureInstance, DeploymentStatusManager deploymentStatusManager) {
    super(pureInstance.getCommonModel());
    myPureInstance = pureInstance;
    myDeploymentStatusManager = deploymentStatusManager;
    myPureIsConnectedQueued = new AtomicBoolean(false);
    myPureConnectResult = null;
    myPureConnectExceptionRisen = false;
    myConnected = true;
  }

  private JavaeeServerInstanceImpl getPureInstance() {
    return myPureInstance;
  }

  @Override
  public void start(ProcessHandler processHandler) {
    getPureInstance().start(processHandler);
  }

  @Override
  public boolean isStopped() {
    return getPureInstance().isStopped();
  }

  @Override
  public boolean isStarting() {
    return false;
  }

  @Override
  public boolean isConnected() {
    // Before the connect task has finished there is nothing to check, so this reports connected
    // instead of blocking.
    if (myPureConnectResult == null) {
      return true;
    }

    // A connect that threw is final: this method reports false and queues no further checks.
    if (myPureConnectExceptionRisen) return false;

    // Only the caller that flips the flag from false to true queues a check, and the finally block
    // clears it again once that check ends.
    if (myPureIsConnectedQueued.compareAndSet(false, true)) {
      myTaskExecutor.submit(() -> {
        if (myShutdown) return;
        try {
          myConnected = getPureInstance().isConnected();
        }
        catch (RuntimeException e) {
          LOG.error(e);
        }
        finally {
          myPureIsConnectedQueued.set(false);
        }
      });
    }
    // Returns the cached state, which may predate the check just queued. For example, if connect
    // succeeded and the server then went down, this call still returns true and a later call
    // returns false.
    return myConnected;
  }

  @Override
  public void shutdown() {
    // Queued behind any pending tasks, so deploys already submitted still run before the wrapped
    // instance is shut down.
    myTaskExecutor.submit(() -> {
      getPureInstance().shutdown();
      myConnected = false;
      myShutdown = true;
    });
  }

  @Override
  public boolean connect() {
    // Deployment statuses are refreshed before the connect task is queued, while the connect
    // result may still be null.
    myDeploymentStatusManager.updateAllDeploymentStatus();
    myTaskExecutor.submit(() -> {
      if (myShutdown) return;
      try {
        myPureConnectResult = getPureInstance().connect();
      }
      catch (Exception e) {
        LOG.error(e);
        myPureConnectExceptionRisen = true;
        myPureConnectResult = false;
      }
      // The result cannot be null here: either the wrapped connect returned a value or the catch
      // block set it to false.
      myConnected = myPureConnectResult;
      if (!myPureConnectResult) {
        handleConnectFailed(myPureConnectExceptionRisen);
      }
    });
    // Always returns true at once. A real failure shows up later through handleConnectFailed and
    // isConnected.
    return true;
  }

  @Override
  public void registerServerError(Throwable e) {
    getPureInstance().registerServerError(e);
  }

  @Override
  public void addServerListener(J2EEServerStateListener j2EEServerStateListener) {
    getPureInstance().addServerListener(j2EEServerStateListener);
  }

  @Override
  public void removeServerListener(J2EEServerStateListener j2EEServerStateListener) {
    getPureInstance().removeServerListener(j2EEServerStateListener);
  }

  @Override
  public AppServerIntegration getIntegration() {
    return getPureInstance().getIntegration();
  }

  @Override
  public String getName() {
    return getPureInstance().getName();
  }

  @Override
  public CommonModel getCommonModel() {
    return getPureInstance().getCommonModel();
  }

  @Override
  public void deploy(final DeploymentModel deploymentModel) {
    // Deploy and undeploy are queued, so they run after any connect already submitted and are
    // skipped once shutdown has run.
    myTaskExecutor.submit(() -> {
      if (myShutdown) return;

      getPureInstance().deploy(deploymentModel);
    });
  }

  @Override
  public void undeploy(final DeploymentModel deploymentModel) {
    myTaskExecutor.submit(() -> {
      if (myShutdown) return;

      getPureInstance().undeploy(deploymentModel);
    });
  }

  @Override
  public void updateDeploymentStatus(DeploymentModel deploymentModel) {
    // Until connect has completed, each deployment is shown as disconnected rather than being
    // queried from the server.
    if (myPureConnectResult == null) {
      getPureInstance().setDeploymentStatus(deploymentModel, DeploymentStatus.DISCONNECTED);
    }
    else {
      getPureInstance().updateDeploymentStatus(deploymentModel);
    }
  }

  @Override
  public Project getProject() {
    return getPureInstance().getProject();
  }

  @Override
  public ProcessHandler getProcessHandler() {
    return getPureInstance().getProcessHandler();
  }

  @Override
  public void fireServerListeners(J2EEServerEvent event) {
    getPureInstance().fireServerListeners(event);
  }

  /**
   * Called on the executor thread when connect returned false or threw; the flag tells which. By
   * default it writes a "Connection error" line to the process's error output, and subclasses can
   * override it.
   */
  protected void handleConnectFailed(boolean pureConnectExceptionRisen) {
    getPureInstance().getProcessHandler().notifyTextAvailable("Connection error", ProcessOutputTypes.STDERR);
  }

  @Override
  public boolean isStartupScriptTerminatesAfterServerStartup(@NotNull ExecutableObject startupScript) {
    return getPureInstance().isStartupScriptTerminatesAfterServerStartup(startupScript);
  }

  @Override
  public void updateChangedFiles(Set<String> changedFilesPaths) {
    getPureInstance().updateChangedFiles(changedFilesPaths);
  }

  @Override
  public void registerAdditionalContent(RunnerLayoutUi layoutUi) {
    getPureInstance().registerAdditionalContent(layoutUi);
  }

  @Override
  public void prepare() throws ExecutionException {
    getPureInstance().prepare();
  }

  @Override
  public JavaeeServerExtension getExtension() {
    return getPureInstance().getExtension();
  }

  @Override
  public void cleanDeployments(List<DeploymentModel> deploymentModels) {
    getPureInstance().cleanDeployments(deploymentModels);
  }
}
