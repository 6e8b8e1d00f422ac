/*
 * Fetches the deployment view's toolbar group, takes its first child as the deploy action, and
 * calls update with a presentation built by update. That method's data context holds the project
 * and, when one is given, a deployment action context built by context. Server is a hand-written
 * server instance whose single connected flag drives isConnected, connect and isStopped, so
 * setting that one field moves the action from disabled to enabled. The list of selected models
 * then switches the action's text between "Deploy All" and "Deploy Selected".
 */
package com.intellij.javaee.deployment;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.view.JavaeeDeploymentActionContext;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.javaee.serverInstances.J2EEServerStateListener;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DeploymentActionsTest {
  /**
   * The deployment view's registered toolbar deploys through its context: without one, or while the server is not
   * connected, the deploy action is off; on a connected server it deploys all, or the selected deployments.
   */
  @Test
  void deployActionFollowsTheServerAndTheSelection() throws Exception {
    Launcher.load();
    DefaultActionGroup toolbar = assertInstanceOf(DefaultActionGroup.class, ActionManager.getInstance().getAction("JavaeeRunDeploymentViewToolbar"));
    // Index 0 is taken to be the deploy action; the next line checks that it is.
    AnAction deploy = toolbar.getChildren(null)[0];
    assertInstanceOf(DeployAction.class, deploy);

    // With no context the action cannot reach a server, so it stays disabled.
    assertFalse(update(deploy, null).isEnabled());
    Server server = new Server();
    // The server is not connected yet, so even with a context the action stays disabled.
    assertFalse(update(deploy, context(server, List.of())).isEnabled());

    server.connected = true;
    // An empty selection means that every deployment is deployed, which is why the text reads
    // "Deploy All".
    Presentation all = update(deploy, context(server, List.of()));
    assertTrue(all.isEnabled());
    assertEquals("Deploy All", all.getText());

    // An external file source for app.war gives the test one concrete deployment to select.
    DeploymentSource war = JavaeeDeploymentUtil.getInstance().createExternalFileDeploymentSource(new File("app.war"));
    DeploymentModel model = new DeploymentModel(null, war) {};
    // A single selected model is enough to switch the text to "Deploy Selected".
    assertEquals("Deploy Selected", update(deploy, context(server, List.of(model))).getText());
  }

  /**
   * Passes a fresh Presentation into the event so that the action writes its state there, and then
   * returns that presentation; the place is "test" and the modifiers are 0.
   */
  private static Presentation update(AnAction action, JavaeeDeploymentActionContext context) {
    Map<String, Object> data = new HashMap<>();
    data.put(CommonDataKeys.PROJECT.getName(), Registry.project());
    // Leaving the key out means the action finds no deployment context at all.
    if (context != null) data.put(JavaeeDeploymentActionContext.KEY.getName(), context);
    Presentation presentation = new Presentation();
    action.update(new AnActionEvent(null, SimpleDataContext.getSimpleContext(data, null), "test", presentation, ActionManager.getInstance(), 0));
    return presentation;
  }

  /**
   * The common model is null; the action is checked only through the server's state and the
   * selection.
   */
  private static JavaeeDeploymentActionContext context(J2EEServerInstance server, List<DeploymentModel> selected) {
    return new JavaeeDeploymentActionContext() {
      @Override public J2EEServerInstance getServerInstance() { return server; }
      @Override public CommonModel getCommonModel() { return null; }
      @Override public List<DeploymentModel> getSelectedModels() { return selected; }
    };
  }

  /** A server integration's instance, connected or not. */
  private static final class Server implements J2EEServerInstance {
    /**
     * The flag starts as false, so a new server begins disconnected and stopped.
     */
    boolean connected;

    @Override public void start(ProcessHandler processHandler) { }
    /**
     * connect does not change the state; it only reports the current flag.
     */
    @Override public boolean connect() { return connected; }
    @Override public boolean isConnected() { return connected; }
    @Override public boolean isStarting() { return false; }
    /**
     * Stopped is always the opposite of connected, so the two can never both be true.
     */
    @Override public boolean isStopped() { return !connected; }
    @Override public void shutdown() { }
    @Override public String getName() { return "server"; }
    @Override public CommonModel getCommonModel() { return null; }
    @Override public AppServerIntegration getIntegration() { return null; }
    @Override public void registerServerError(Throwable e) { }
    @Override public void addServerListener(J2EEServerStateListener listener) { }
    @Override public void removeServerListener(J2EEServerStateListener listener) { }
  }
}
