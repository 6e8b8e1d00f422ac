/*
 * Fetches the registered import-data-sources action and calls update and actionPerformed on it
 * with events built by event: first with no console in the data context, then with a console view
 * whose server instance and common model are dynamic proxies built by proxy. The real
 * ProcessHandler's startNotify is what moves the action from visible but disabled to enabled, so a
 * new event is updated after it. The provider stub commits one data source. Because the project's
 * data source manager is shared, the test removes that data source at the end.
 */
package com.intellij.javaee.dataSource;

import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.appServerIntegrations.AppServerDataSourceProvider;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.deployment.DeploymentView;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.execution.JavaeeConsoleView;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DataSourceAddFromServerActionTest {
  /** The registered console action: hidden without a console, enabled on a started server's console, and it adds the server's data sources. */
  @Test
  void importsTheRunningServersDataSources() throws Exception {
    Launcher.load();
    // assertInstanceOf both checks the registered action's class and returns it already cast.
    DataSourceAddFromServerAction action =
      assertInstanceOf(DataSourceAddFromServerAction.class, ActionManager.getInstance().getAction("Javaee.DataSourceAddFromServer"));

    // The data context is empty, so the action finds no console view in it.
    AnActionEvent none = AnActionEvent.createFromDataContext("", null, SimpleDataContext.getSimpleContext(Map.of(), null));
    action.update(none);
    assertFalse(none.getPresentation().isVisible());

    // The provider receives the server instance and a builder, and commits one data source named
    // "orders" with a URL and a user.
    AppServerDataSourceProvider provider = (instance, builder) ->
      builder.withName("orders").withUrl("jdbc:postgresql://127.0.0.1:5432/orders").withUser("shop").commit();
    // The integration's presentable name is used in the action's text, and its provider is what
    // the import calls.
    AppServerIntegration integration = new AppServerIntegration() {
      @Override public String getPresentableName() { return "Shop Server"; }
      @Override public Object getDataSourceProvider() { return provider; }
    };
    // The proxy answers only getProject and getIntegration; every other call falls back to the
    // defaults in proxy.
    CommonModel model = proxy(CommonModel.class, Map.of("getProject", Registry.project(), "getIntegration", integration));
    // The server reports that it is connected and hands out the model above, which in turn gives
    // access to the project and the integration.
    J2EEServerInstance server = proxy(J2EEServerInstance.class, Map.of("isConnected", true, "getCommonModel", model));
    // The handler is real but not started yet, which is the state the first enabled check depends
    // on.
    ProcessHandler handler = new ProcessHandler();
    JavaeeConsoleView console = new JavaeeConsoleView() {
      @Override public J2EEServerInstance getServerInstance() { return server; }
      @Override public ProcessHandler getProcessHandler() { return handler; }
      @Override public DeploymentView getDeploymentView() { return null; }
      @Override public AppServerIntegration getIntegration() { return integration; }
    };

    AnActionEvent before = event(console);
    action.update(before);
    assertTrue(before.getPresentation().isVisible());
    assertFalse(before.getPresentation().isEnabled()); // the process has not started yet

    handler.startNotify();
    // A new event brings a fresh presentation, so the enabled state after startNotify is not mixed
    // up with the earlier one.
    AnActionEvent started = event(console);
    action.update(started);
    assertTrue(started.getPresentation().isEnabled());
    // The text ends with the integration's presentable name, "Shop Server".
    assertEquals("Import Data Sources from Shop Server", started.getPresentation().getText());

    action.actionPerformed(started);
    javax.swing.SwingUtilities.invokeAndWait(() -> {}); // the found ones are added on the event thread
    List<LocalDataSource> added = LocalDataSourceManager.getInstance(Registry.project()).getDataSources();
    // The check passes only if one added data source has all three values that the provider set.
    assertTrue(added.stream().anyMatch(ds -> "orders".equals(ds.getName())
                                             && "jdbc:postgresql://127.0.0.1:5432/orders".equals(ds.getUrl())
                                             && "shop".equals(ds.getUsername())));
    // the project's data sources are shared by the tests: the others must not see this one
    added.stream().filter(ds -> "orders".equals(ds.getName())).toList()
      .forEach(LocalDataSourceManager.getInstance(Registry.project())::removeDataSource);
  }

  /**
   * Maps the console key's name to the console, so the action finds the view through
   * JavaeeConsoleView.KEY; the place is empty.
   */
  private static AnActionEvent event(JavaeeConsoleView console) {
    return AnActionEvent.createFromDataContext("", null, SimpleDataContext.getSimpleContext(Map.of(JavaeeConsoleView.KEY.getName(), console), null));
  }

  @SuppressWarnings("unchecked")
  private static <T> T proxy(Class<T> type, Map<String, Object> answers) {
    // Calls are answered by method name alone, so overloads share one answer. A method not in the
    // map returns false for boolean, 0 for other primitive types and null for everything else;
    // returning null for a primitive result would throw.
    return (T)Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
      if (answers.containsKey(m.getName())) return answers.get(m.getName());
      if (m.getReturnType() == boolean.class) return false;
      return m.getReturnType().isPrimitive() ? 0 : null;
    });
  }
}
