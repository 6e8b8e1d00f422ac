/*
 * Ties one run strategy to the lifecycle of an application server launch. It builds the run
 * console and the execution result, and creates the server instance. It also attaches deployment
 * and URL-mapping work to that instance's state changes, and checks listening addresses before
 * start. The static restart step decides whether a repeated launch starts fresh or updates the
 * instance already running. Every instance method reads the project, integration, deployment
 * provider and addresses from the single strategy held here. Server-side reactions are set up
 * through one-shot state waiters registered at instance creation, so they fire only as the server
 * later reports those states.
 */
package com.intellij.javaee.run.execution;

import com.intellij.execution.CantRunException;
import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.filters.TextConsoleBuilderFactory;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.RunContentManagerImpl;
import com.intellij.j2ee.openapi.ex.DeploymentManagerEx;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.AppServerDeployedFileUrlProvider;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServerUrlMapping;
import com.intellij.javaee.deployment.DeploymentManager;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentStatus;
import com.intellij.javaee.deployment.JavaeeDeploymentListener;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.view.JavaeeConsoleViewImpl;
import com.intellij.javaee.run.execution.update.SelectUpdatingPolicyDialog;
import com.intellij.javaee.run.execution.update.UpdatingPolicy;
import com.intellij.javaee.run.execution.update.UpdatingRunningApplicationUtil;
import com.intellij.javaee.serverInstances.J2EEServerEvent;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.javaee.serverInstances.J2EEServerStateListener;
import com.intellij.javaee.serverInstances.RunAppServerInstanceManager;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScopes;
import com.intellij.util.net.NetUtils;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ExecutionHelper {
  private static final Logger LOG = Logger.getInstance(ExecutionHelper.class);
  /**
   * Sole source for project, integration, deployment provider and addresses; it is fixed for the
   * helper's lifetime.
   */
  private final CommonStrategy myConfiguration;

  public ExecutionHelper(final CommonStrategy configuration) {
    myConfiguration = configuration;
  }

  /**
   * The deployment-aware console is used only when the strategy has a deployment provider. Without
   * one, the plain text console, built with an execution search scope for this project and
   * configuration, is wrapped together with the integration and process.
   */
  public ConsoleView createConsole(final J2EEProcess process, final Executor executor) {
    GlobalSearchScope scope = GlobalSearchScopes.executionScope(getProject(), myConfiguration);
    final ConsoleView plainConsole = TextConsoleBuilderFactory.getInstance().createBuilder(getProject(), scope).getConsole();
    if (myConfiguration.getDeploymentProvider() == null) {
      return new JavaeePlainConsoleView(plainConsole, getIntegration(), process);
    }

    return new JavaeeConsoleViewImpl(getProject(), myConfiguration, process, executor, plainConsole);
  }

  /**
   * The instance comes from the strategy; everything after that only registers listeners on it, so
   * nothing here deploys or undeploys right away.
   */
  public J2EEServerInstance createServerInstance() throws ExecutionException {
    final J2EEServerInstance instance = myConfiguration.createServerInstance();

    if (myConfiguration.getDeploymentProvider() != null) {
      final DeploymentManager deploymentManager = DeploymentManager.getInstance(getProject());

      // Read once and captured by the waiters below, so later changes to the provider setting do
      // not affect this instance.
      final boolean undeployOnDisconnect = myConfiguration.getDeploymentProvider().isNeedUndeployOnDisconnect();
      // On the first running-state event, deployment is queued to the UI thread and dropped if the
      // project has been disposed by then. Keep-deployed bookkeeping is initialised before modules
      // are deployed.
      new ServerStateWaiter(instance) {
        protected boolean isInState(J2EEServerEvent event) {
          return event.isStateRunning();
        }

        protected void onInState(final J2EEServerInstance instance) {
          ApplicationManager.getApplication().invokeLater(() -> {
            if (undeployOnDisconnect) {
              deploymentManager.initKeepDeployedAfterDisconnect(instance, myConfiguration);
            }
            deploymentManager.deployAllModules(instance, myConfiguration, false, null);
          }, getProject().getDisposed());
        }
      };
      // Undeploy-before-disconnect and clean-on-kill are wired only when the provider asks to
      // undeploy on disconnect. Otherwise nothing is removed when the server goes away.
      if (undeployOnDisconnect) {
        new ServerStateWaiter(instance) {
          protected boolean isInState(J2EEServerEvent event) {
            return event.isStateBeforeDisconnect();
          }

          // Called directly from the state listener, unlike the deploy step, which is deferred
          // with invokeLater.
          protected void onInState(final J2EEServerInstance instance) {
            deploymentManager.undeployNonKeptModules(instance, myConfiguration);
          }
        };
        new ServerStateWaiter(instance) {
          protected boolean isInState(J2EEServerEvent event) {
            return event.isStateProcessKilled();
          }

          protected void onInState(final J2EEServerInstance instance) {
            deploymentManager.clean(instance, myConfiguration);
          }
        };
      }
    }

    // Only providers that are also URL mappings get deployment-context tracking; any other
    // provider skips this whole block.
    final AppServerDeployedFileUrlProvider urlProvider = (AppServerDeployedFileUrlProvider)getIntegration().getDeployedFileUrlProvider();
    if (urlProvider instanceof ApplicationServerUrlMapping) {
      final ApplicationServerUrlMapping urlMapping = (ApplicationServerUrlMapping) urlProvider;
      urlMapping.startTrackingServerInstance(instance);

      // Any status other than DEPLOYED, for example a failed or undeployed one, is passed as false
      // and so removes the context mapping.
      final JavaeeDeploymentListener deploymentListener = new JavaeeDeploymentListener() {
        public void deploymentStatusChanged(final DeploymentModel model, final DeploymentStatus newStatus, final CommonModel runConfiguration) {
          urlMapping.updateDeploymentContexts(instance, model, newStatus == DeploymentStatus.DEPLOYED);
        }
      };
      final DeploymentManagerEx deploymentManagerEx = DeploymentManagerEx.getInstanceEx(getProject());
      deploymentManagerEx.addDeploymentListener(instance, deploymentListener);

      // On disconnect, the deployment listener and URL tracking set up above are both removed for
      // the same instance. The instance given to onInState is the one this waiter was built with.
      new ServerStateWaiter(instance) {
        protected boolean isInState(J2EEServerEvent event) {
          return event.isStateDisconnected();
        }

        protected void onInState(final J2EEServerInstance instance1) {
          deploymentManagerEx.removeDeploymentListener(instance, deploymentListener);
          urlMapping.stopTrackingServerInstance(instance);
        }
      };
    }

    return instance;
  }

  /**
   * The process object must also be a ProcessHandler, or the cast fails. In unit test mode no
   * console is created, and the result carries a null console.
   */
  public DefaultExecutionResult createExecutionResult(final J2EEProcess process, final Executor executor) {
    final ProcessHandler handler = (ProcessHandler)process;
    handler.putUserData(RunContentManagerImpl.ALWAYS_USE_DEFAULT_STOPPING_BEHAVIOUR_KEY, Boolean.TRUE);
    ConsoleView console = null;
    if (!ApplicationManager.getApplication().isUnitTestMode()) {
      console = createConsole(process, executor);
      console.attachToProcess(handler);
    }
    // The toolbar actions are looked up by their action id; the console, if any, is already
    // attached to the handler.
    return new DefaultExecutionResult(console, handler, ActionManager.getInstance().getAction("JavaeeRunToolWindowToolbar"));
  }

  private Project getProject() {
    return myConfiguration.getProject();
  }

  private AppServerIntegration getIntegration() {
    return myConfiguration.getIntegration();
  }

  /**
   * Each configured host and port is tried in order. If something already accepts a connection
   * there, a CantRunException stops the run, and later addresses are not checked. For a local
   * host, a successful remote-socket connection only adds a warning. An empty list passes without
   * checks.
   */
  public void checkAddressesAlreadyInUse(J2EEProcessHandlerWrapper processHandlerWrapper) throws CantRunException {
    final List<Pair<String, Integer>> addresses = myConfiguration.getAddressesToCheck();
    for (Pair<String, Integer> pair : addresses) {
      String host = pair.getFirst();
      int port = pair.getSecond();
      String addressText = host + ":" + port;
      if (NetUtils.canConnectToSocket(host, port)) {
        throw new CantRunException(J2EEBundle.message("exception.text.address.is.in.use", addressText));
      }
      if (NetUtils.isLocalhost(host) && NetUtils.canConnectToRemoteSocket(host, port)) {
        processHandlerWrapper.showWarning(J2EEBundle.message("message.text.able.to.bind.yet.able.to.connect.too", addressText));
      }
    }
  }

  /**
   * Returns RESTART when no instance exists for this configuration, or when it is stopped, has no
   * handler, or its process is terminating or terminated. Otherwise the user is asked how to
   * update the running instance, and NO_FURTHER_ACTION is returned whatever they answer.
   */
  public static RunConfiguration.RestartSingletonResult restart(@NotNull CommonStrategy configuration, @NotNull Executor executor) {
    RunAppServerInstanceManager runAppServerInstanceManager = RunAppServerInstanceManager.getInstance(configuration.getProject());
    final J2EEServerInstance existingInstance = runAppServerInstanceManager.findInstance(configuration);
    if (existingInstance == null) {
      return RunConfiguration.RestartSingletonResult.RESTART;
    }

    final ProcessHandler handler = runAppServerInstanceManager.findHandler(existingInstance);
    if (!existingInstance.isStopped() && (handler != null && !handler.isProcessTerminating() && !handler.isProcessTerminated())) {
      String name = configuration.getName();
      Executor oldExecutor = UpdatingRunningApplicationUtil.getExecutor(configuration.getProject(), handler);
      // Running under a different executor offers only a full server restart via the
      // "restart-server" policy. Answering no leaves the running instance untouched.
      if (!executor.equals(oldExecutor)) {
        String message = J2EEBundle.message("message.text.run.configuration.already.run.do.you.want.to.restart.in.1", name, executor.getActionName());
        int answer = Messages.showYesNoDialog(configuration.getProject(), message, J2EEBundle.message("dialog.title.restart.server"), null);
        if (answer == Messages.YES) {
          final UpdatingPolicy policy = UpdatingRunningApplicationUtil.findPolicy("restart-server");
          LOG.assertTrue(policy != null);
          policy.runUpdate(configuration.getProject(), executor, existingInstance, handler, false);
        }
        return RunConfiguration.RestartSingletonResult.NO_FURTHER_ACTION;
      }

      // With the same executor, the user picks among the policies available for this executor and
      // configuration, with the configuration's own policy as the default. If none are available,
      // no dialog appears and nothing is updated.
      Collection<? extends UpdatingPolicy> policies = UpdatingRunningApplicationUtil.getAvailablePolicies(executor, configuration, false);
      if (!policies.isEmpty()) {
        String description = J2EEBundle.message("message.text.run.configuration.already.run", name);
        SelectUpdatingPolicyDialog dialog = new SelectUpdatingPolicyDialog(configuration.getProject(), name, description, false, policies,
            configuration.getUpdatingPolicy());
        dialog.show();
        // Cancelling the dialog skips the update but still reports NO_FURTHER_ACTION, so no new
        // launch happens.
        if (dialog.getExitCode() == DialogWrapper.OK_EXIT_CODE) {
          final UpdatingPolicy policy = dialog.getSelectedPolicy();
          policy.runUpdate(configuration.getProject(), executor, existingInstance, handler, false);

          final ExecutionManager executionManager = ExecutionManager.getInstance(configuration.getProject());
          // After the update, the existing run tab for this handler is brought to the front
          // instead of opening a new one.
          executionManager.getContentManager().toFrontRunContent(executor, handler);
        }
      }

      return RunConfiguration.RestartSingletonResult.NO_FURTHER_ACTION;
    }

    return RunConfiguration.RestartSingletonResult.RESTART;
  }

  /**
   * Registers its listener as soon as it is constructed. The first event accepted by isInState
   * calls onInState and then unregisters the listener, so later matching events are ignored once
   * onInState has returned.
   */
  private static abstract class ServerStateWaiter {
    ServerStateWaiter(final J2EEServerInstance instance) {
      instance.addServerListener(new J2EEServerStateListener() {
        public void serverStateChanged(J2EEServerEvent event) {
          if (isInState(event)) {
            onInState(instance);
            instance.removeServerListener(this);
          }
        }
      });
    }

    protected abstract boolean isInState(J2EEServerEvent event);

    protected abstract void onInState(J2EEServerInstance instance);
  }
}
