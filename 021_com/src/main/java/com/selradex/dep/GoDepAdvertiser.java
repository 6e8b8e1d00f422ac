/*
 * Receives batches of file events and, when the first event whose file is a dep TOML or lock file
 * of this project is found, runs a background read action that asks the integrator whether dep
 * integration can be enabled. If the integrator says it can, the user is asked to enable it
 * manually. Stopping the advertiser also hides the integrator's notifications.
 */
package com.selradex.dep;

import com.selradex.tools.GoExternalToolAdvertiserBase;
import com.selradex.tools.GoToolsUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.util.Consumer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoDepAdvertiser extends GoExternalToolAdvertiserBase {
  @NotNull private final GoDepIntegrator myIntegrator;

  public GoDepAdvertiser(@NotNull Project project, @NotNull GoDepIntegrator integrator) {
    super(project);
    myIntegrator = integrator;
  }

  @Override
  public void after(@NotNull List<? extends VFileEvent> events) {
    for (VFileEvent event : events) {
      ProgressManager.checkCanceled();
      VirtualFile file = event.getFile();
      // Only the first matching event in a batch schedules a check. The return skips the rest of
      // the batch, so a batch touching both Gopkg files triggers one check, not two.
      if ((GoDepUtil.isTomlFile(file) || GoDepUtil.isLockFile(file)) && isFromMyProject(file)) {
        backgroundRepeatableSmartReadActionWithWriteActionPriority(myProject, indicator -> {
          if (myIntegrator.canEnableIntegration(indicator)) {
            // The check runs off the UI thread inside a read action, so the prompt is posted to
            // the event dispatch thread with invokeLater.
            ApplicationManager.getApplication().invokeLater(myIntegrator::askToEnableIntegrationManually);
          }
        });
        return;
      }
    }
  }

  @Override
  public void stop() {
    super.stop();
    myIntegrator.hideNotifications();
  }

  private static void backgroundRepeatableSmartReadActionWithWriteActionPriority(@NotNull Project project,
                                                                                 @NotNull Consumer<? super ProgressIndicator> task) {
    // In unit test mode the task runs later on the event dispatch thread with an
    // EmptyProgressIndicator instead of the repeatable background read action, so tests get
    // deterministic execution.
    if (!ApplicationManager.getApplication().isUnitTestMode()) {
      GoToolsUtil.backgroundRepeatableSmartReadActionWithWriteActionPriority(project, task);
    }
    else {
      ApplicationManager.getApplication().invokeLater(() -> task.consume(new EmptyProgressIndicator()));
    }
  }
}
