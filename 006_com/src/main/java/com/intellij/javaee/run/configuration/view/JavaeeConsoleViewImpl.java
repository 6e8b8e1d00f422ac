/*
 * Wraps the console view of a running Java EE server and adds a deployment view beside it in the
 * run window. The constructor gets the deployment view from the project's deployment manager,
 * using the configuration's integration and the process's server instance, and ties its disposal
 * to this wrapper. buildUi places the output console and deployment view on one tab. It then calls
 * registerConsoleView, which exposes the console and a deployment action context to actions
 * through a data provider. The getters give callers the process, deployment view, server instance
 * and integration.
 */
package com.intellij.javaee.run.configuration.view;

import com.intellij.execution.Executor;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ExecutionConsoleEx;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.ide.impl.TypeSafeDataProviderAdapter;
import com.intellij.j2ee.openapi.ex.DeploymentManagerEx;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.deployment.DeploymentView;
import com.intellij.javaee.deployment.DeploymentViewEx;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.execution.ConsoleViewWrapper;
import com.intellij.javaee.run.execution.J2EEProcess;
import com.intellij.javaee.run.execution.JavaeeConsoleView;
import com.intellij.javaee.serverInstances.DefaultServerInstance;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.TypeSafeDataProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.content.Content;

import javax.swing.JComponent;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JavaeeConsoleViewImpl extends ConsoleViewWrapper implements ExecutionConsoleEx, JavaeeConsoleView {
  /**
   * Content id under which the deployment view is added to the runner layout.
   */
  @NonNls
  private static final String DEPLOYMENT_VIEW_ID = "Deployment";

  private final DeploymentViewEx myDeploymentView;
  private final AppServerIntegration myIntegration;
  private final J2EEProcess myJ2EEProcess;
  private final Executor myExecutor;

  public JavaeeConsoleViewImpl(Project project, CommonStrategy settings, J2EEProcess process, Executor executor, ConsoleView wrappedConsoleView) {
    super(wrappedConsoleView);
    myJ2EEProcess = process;
    myIntegration = settings.getIntegration();
    myExecutor = executor;

    myDeploymentView = DeploymentManagerEx.getInstanceEx(project)
      .createDeploymentView(myIntegration, settings, process.getServerInstance()
      );
    // Disposing this console view also disposes the deployment view, so it needs no separate
    // release.
    Disposer.register(this, myDeploymentView);
  }

  public void buildUi(final RunnerLayoutUi ui) {

    // The check compares executor ids, so only the default debug executor counts as debug mode.
    boolean isDebugMode = myExecutor.getId().equals(DefaultDebugExecutor.EXECUTOR_ID);

    // With the debug executor the server tab goes at index 1, and with any other executor at index
    // 0. For example, a run gives tabIndex 0.
    int tabIndex = isDebugMode ? 1 : 0;

    ui.getDefaults()
      .initTabDefaults(tabIndex, J2EEBundle.message("run.tab.title.server"),
                       myIntegration.getIcon());

    final Content console = ui.createContent("ConsoleContent", getComponent(), J2EEBundle.message("run.tab.title.output"), null, getPreferredFocusableComponent());
    console.setActions(new DefaultActionGroup(createConsoleActions()), "unknown",
                       getComponent());
    // The output goes in the centre cell of the tab, and the deployment view is added to the left
    // cell below. Neither of them can be closed.
    ui.addContent(console, tabIndex, PlaceInGrid.center, false);
    console.setCloseable(false);

    final Content deployment = ui.createContent(DEPLOYMENT_VIEW_ID, myDeploymentView.getComponent(), J2EEBundle.message("run.tab.title.deployment"), null, null);
    deployment.setHelpId(myDeploymentView.getHelpId());
    deployment.setActions(myDeploymentView.createActionGroup(), "unknown", myDeploymentView.getComponent());
    deployment.setCloseable(false);
    ui.addContent(deployment, tabIndex, PlaceInGrid.left, false);

    // Lets the user move contents between grid positions of the layout.
    ui.getOptions().setMoveToGridActionEnabled(true);

    // Registering after the contents are added makes this view and its deployment context
    // reachable from actions in the run window.
    registerConsoleView(ui, this);
  }

  /**
   * Static, so other JavaeeConsoleView implementations can register the same data. Each lookup of
   * the deployment context key makes a new JavaeeDeploymentActionConsoleContext around the view,
   * and this provider supplies nothing for other keys.
   */
  public static void registerConsoleView(final RunnerLayoutUi ui, final JavaeeConsoleView javaeeConsoleView) {
    ui.getContentManager().addDataProvider(new TypeSafeDataProviderAdapter(new TypeSafeDataProvider() {
      public void calcData(@NotNull final DataKey key, @NotNull final DataSink sink) {
        if (key.equals(JavaeeConsoleView.KEY)) {
          sink.put(JavaeeConsoleView.KEY, javaeeConsoleView);
        }
        else if (key.equals(JavaeeDeploymentActionContext.KEY)) {
          sink.put(JavaeeDeploymentActionContext.KEY, new JavaeeDeploymentActionConsoleContext(javaeeConsoleView));
        }
      }
    }));

    final J2EEServerInstance serverInstance = javaeeConsoleView.getServerInstance();
    // Only a DefaultServerInstance adds extra content to the layout; other server instances add
    // nothing here.
    if (serverInstance instanceof DefaultServerInstance) {
      ((DefaultServerInstance)serverInstance).registerAdditionalContent(ui);
    }
  }

  @NotNull
  public String getExecutionConsoleId() {
    // Fixed id that this console reports as an ExecutionConsoleEx.
    return "JAVAEE_CONSOLE";
  }

  public JComponent getPreferredFocusableComponent() {
    return getComponent();
  }

  public ProcessHandler getProcessHandler() {
    // The cast requires the J2EEProcess object to also be a ProcessHandler; otherwise it throws
    // ClassCastException.
    return (ProcessHandler)myJ2EEProcess;
  }

  public DeploymentView getDeploymentView() {
    return myDeploymentView;
  }

  public J2EEServerInstance getServerInstance() {
    // The process is asked for its server instance on every call, and the result is not cached.
    return myJ2EEProcess.getServerInstance();
  }

  public AppServerIntegration getIntegration() {
    return myIntegration;
  }

}
