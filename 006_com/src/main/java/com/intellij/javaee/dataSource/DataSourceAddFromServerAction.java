/*
 * Offers an action in a Java EE server console that imports the server's data sources into the
 * project. update shows the action only when the console's integration has a data source provider.
 * It enables the action only while the server process has started and is neither terminating nor
 * terminated. actionPerformed checks the console and provider again, stops with an error dialog
 * when the server instance is not connected, and then calls importDataSources. That method fills a
 * DataSourceRegistry from the provider in a background task. Back on the UI thread, it either
 * warns that nothing was found or shows the registry's dialog.
 */
package com.intellij.javaee.dataSource;

import com.intellij.CommonBundle;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.autoconfig.DataSourceRegistry;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.appServerIntegrations.AppServerDataSourceProvider;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.run.execution.JavaeeConsoleView;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.util.JavaeeIcons;

import org.jetbrains.annotations.NotNull;

public class DataSourceAddFromServerAction extends AnAction {
  public DataSourceAddFromServerAction() {
    // The literal "server" fills the name placeholder until update replaces it with the
    // integration's presentable name.
    super(DatabaseBundle.message("action.name.import.data.sources", "server"),
          DatabaseBundle.message("action.description.import.data.sources", "server"), JavaeeIcons.DATASOURCE_REMOTE_INSTANCE);
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    final JavaeeConsoleView data = e.getData(JavaeeConsoleView.KEY);
    final Presentation presentation = e.getPresentation();
    if (data != null) {
      AppServerIntegration appServerIntegration = data.getIntegration();
      // A null provider hides the action below, and casting null does not throw.
      final AppServerDataSourceProvider dataSourceProvider = (AppServerDataSourceProvider)appServerIntegration.getDataSourceProvider();
      final ProcessHandler handler = data.getProcessHandler();
      presentation.setVisible(dataSourceProvider != null);
      // The action stays visible but disabled before the start notification and once termination
      // begins or ends.
      presentation.setEnabled(handler.isStartNotified() && !handler.isProcessTerminating() && !handler.isProcessTerminated());
      presentation.setText(DatabaseBundle.message("action.name.import.data.sources", appServerIntegration.getPresentableName()));
      presentation.setDescription(DatabaseBundle.message("action.description.import.data.sources",
                                                           appServerIntegration.getPresentableName()));
    }
    else {
      // With no console view in the context, the action is both hidden and disabled.
      presentation.setEnabledAndVisible(false);
    }
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    final JavaeeConsoleView data = e.getData(JavaeeConsoleView.KEY);
    // Exits silently when the context has no console view or the integration has no data source
    // provider.
    if (data == null) return;

    final AppServerDataSourceProvider dataSourceProvider = (AppServerDataSourceProvider)data.getIntegration().getDataSourceProvider();
    if (dataSourceProvider == null) return;

    final J2EEServerInstance serverInstance = data.getServerInstance();
    final Project project = serverInstance.getCommonModel().getProject();
    // update does not check the connection, so an enabled action can still end here with an error
    // dialog.
    if (!serverInstance.isConnected()) {
      Messages.showErrorDialog(project, "Server is not connected", CommonBundle.getErrorTitle());
      return;
    }

    importDataSources(project, dataSourceProvider, serverInstance);
  }

  /**
   * Does not check the connection itself; actionPerformed does that before calling it.
   */
  public static void importDataSources(@NotNull final Project project, @NotNull final AppServerDataSourceProvider dataSourceProvider,
                                       @NotNull final J2EEServerInstance serverInstance) {
    // One registry is shared between the background load and the dialog shown later on the UI
    // thread.
    final DataSourceRegistry registry = new DataSourceRegistry(project);

    final Task.Backgroundable task =
      new Task.Backgroundable(project, DatabaseBundle.message("message.text.refreshing.data.source"), true, PerformInBackgroundOption.DEAF) {
        @Override
        public void run(@NotNull final ProgressIndicator indicator) {
          // Runs off the UI thread and feeds loaded data sources into the registry's builder.
          dataSourceProvider.loadDataSourcesFromServer(serverInstance, registry.getBuilder());

          // Dialogs must be shown on the event dispatch thread; the project's disposed condition
          // drops this runnable if the project is closed first.
          ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
              if (registry.isEmpty()) {
                Messages.showMessageDialog(project, DatabaseBundle.message("message.no.datasources.to.import.found"),
                                           DatabaseBundle.message("dialog.title.import.datasources"),
                                           Messages.getWarningIcon());
              }
              else {
                registry.showDialog();
              }
            }
          }, project.getDisposed());
        }
      };
    // Nothing loads until the task is queued.
    task.queue();
  }
}
