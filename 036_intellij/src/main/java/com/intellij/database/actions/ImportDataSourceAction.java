/*
 * Offers an action that runs every registered data source detector under a cancellable progress
 * dialog and collects their findings into one registry. It then warns that nothing was found or
 * shows the registry's dialog. update enables the action only when there is a project and at least
 * one detector extension. actionPerformed calls the static doImportAction, whose newOnly flag
 * applies retainNewOnly before the empty check.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.autoconfig.DataSourceDetector;
import com.intellij.database.autoconfig.DataSourceRegistry;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ImportDataSourceAction extends AnAction {
  @Override
  public boolean isDumbAware() {
    // Returning false keeps the action unavailable while the IDE is indexing.
    return false;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    boolean enabled = project != null && DataSourceDetector.EP_NAME.hasAnyExtensions();
    e.getPresentation().setEnabledAndVisible(enabled);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    if (project == null) return;
    doImportAction(project, false);
  }

  public static boolean doImportAction(@NotNull Project project, boolean newOnly) {
    DataSourceRegistry registry = new DataSourceRegistry(project);
    List<DataSourceDetector> detectors = DataSourceDetector.EP_NAME.getExtensionList();
    ProgressManager.getInstance().runProcessWithProgressSynchronously(() -> {
      ProgressIndicator indicator = ProgressManager.getInstance().getProgressIndicator();
      indicator.setIndeterminate(false);
      indicator.setText(DatabaseBundle.message("message.import.datasources.detecting"));

      // Double arithmetic avoids integer division; each detector adds 1/n, so with 4 detectors the
      // fraction reads 0.25, 0.5, 0.75, 1.0, and the pre-increment makes the first step already
      // visible. With no detectors the loop never divides.
      double totalProgress = detectors.size();
      double curProgress = 0;
      for (DataSourceDetector detector : detectors) {
        indicator.setFraction(++curProgress / totalProgress);
        // The label drops the detector suffix, so a class named FooDataSourceDetector shows as
        // Foo; other names stay unchanged.
        String simpleName = StringUtil.trimEnd(detector.getClass().getSimpleName(), DataSourceDetector.class.getSimpleName());
        indicator.setText2(DatabaseBundle.message("message.import.datasources.processing.0.configs", simpleName));
        // Every detector writes into the same builder, each inside a read action.
        ReadAction.run(() -> detector.collectDataSources(project, registry.getBuilder()));
      }
    }, DatabaseBundle.message("dialog.title.import.datasources"), true, project);

    if (newOnly) registry.retainNewOnly();

    if (registry.isEmpty()) {
      Messages.showMessageDialog(
        project,
        DatabaseBundle.message("message.import.datasources.nothing.found"),
        DatabaseBundle.message("dialog.title.import.datasources"),
        Messages.getWarningIcon()
      );
      // An empty result still returns true; otherwise the result comes from the registry dialog.
      return true;
    }

    return registry.showDialog();
  }
}
