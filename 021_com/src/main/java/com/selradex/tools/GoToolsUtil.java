package com.selradex.tools;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.util.ProgressIndicatorUtils;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.util.Consumer;

import org.jetbrains.annotations.NotNull;

public final class GoToolsUtil {
  private GoToolsUtil() {
  }

  /**
   * Runs the task on a pooled thread, in a read action once indexing is over, with an indicator of its own; a task that
   * a write action cancels is run again, until it ends or the project is closed.
   */
  public static void backgroundRepeatableSmartReadActionWithWriteActionPriority(@NotNull Project project,
                                                                                @NotNull Consumer<? super ProgressIndicator> task) {
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      while (!project.isDisposed()) {
        try {
          DumbService dumbService = DumbService.getInstance(project);
          dumbService.waitForSmartMode();
          ProgressIndicator indicator = new EmptyProgressIndicator();
          boolean[] done = {false};
          if (ProgressIndicatorUtils.runInReadActionWithWriteActionPriority(() -> {
            if (project.isDisposed() || dumbService.isDumb()) return;
            task.consume(indicator);
            done[0] = true;
          }, indicator) && done[0]) {
            return;
          }
          ProgressIndicatorUtils.yieldToPendingWriteActions();
        }
        catch (ProcessCanceledException e) {
          // a write action came first: run it again
        }
      }
    });
  }
}
