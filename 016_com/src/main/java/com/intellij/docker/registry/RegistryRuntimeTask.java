/*
 * Runs a registry operation that a subclass supplies through its doPerform(callback), either as a
 * background task that ends in a notification or synchronously, rethrowing the failure. The agent
 * call is submitted to the ServerTaskExecutor, while the progress task blocks on a semaphore until
 * that call has returned an OngoingProcess or failed. The task then forwards cancellation to the
 * process and awaits it. Agent callbacks drive the progress indicator and record the success
 * message or error in volatile fields that the caller reads once the task has finished.
 */
package com.intellij.docker.registry;

import com.intellij.docker.agent.DockerAgentProgressCallback;
import com.intellij.docker.agent.OngoingProcess;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Progressive;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.progress.util.AbstractProgressIndicatorExBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.wm.ex.ProgressIndicatorEx;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import com.intellij.remoteServer.util.AgentTaskExecutor;
import com.intellij.remoteServer.util.CloudNotifier;
import com.intellij.remoteServer.util.ServerRuntimeException;
import com.intellij.util.Consumer;
import com.intellij.util.concurrency.Semaphore;
import com.intellij.util.ui.UIUtil;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RegistryRuntimeTask {
  /**
   * Volatile because agent callbacks write these fields and the progress task reads them, possibly
   * on other threads.
   */
  @Nls private volatile String mySuccessMessage;
  private volatile ServerRuntimeException myError;

  @Nls
  public static String NOTIFICATION_GROUP_TITLE() {
    return DockerBundle.message("RegistryRuntimeTask.notification.group");
  }

  public void performAsyncWithNotification(@Nullable Project project,
                                           ServerTaskExecutor taskExecutor,
                                           AgentTaskExecutor agentTaskExecutor,
                                           @Nls String title,
                                           @Nls String defaultSuccessMessage) {
    CloudNotifier notifier = new CloudNotifier("Docker");
    // The notification is shown only after progressive.run returns, meaning after the process has
    // been awaited.
    doPerform(taskExecutor, agentTaskExecutor, defaultSuccessMessage, progressive -> {
      new Task.Backgroundable(project, title, true, PerformInBackgroundOption.DEAF) {
        @Override
        public void run(@NotNull ProgressIndicator indicator) {
          progressive.run(indicator);
          if (myError != null) {
            notifier.showMessage(myError.getMessage(), MessageType.ERROR);
          }
          else {
            notifier.showMessage(mySuccessMessage, MessageType.INFO);
          }
        }
      }.queue();
    });
  }

  public void performSync(ServerTaskExecutor taskExecutor, AgentTaskExecutor agentTaskExecutor, @Nls String title)
    throws ServerRuntimeException {
    doPerform(taskExecutor, agentTaskExecutor, null, progressive -> {
      Task.Modal task = new Task.Modal(null, title, true) {
        @Override
        public void run(@NotNull ProgressIndicator indicator) {
          progressive.run(indicator);
        }
      };
      // Without a current indicator, the modal task runs through ProgressManager on the UI thread;
      // otherwise it runs inline and reuses the indicator already present.
      if (!ProgressManager.getInstance().hasProgressIndicator()) {
        UIUtil.invokeAndWaitIfNeeded((Runnable)() -> ProgressManager.getInstance().run(task));
      }
      else {
        task.run(ProgressManager.getInstance().getProgressIndicator());
      }
    });
    // Reached only after the task has finished, because both branches above block.
    if (myError != null) {
      throw myError;
    }
  }

  private void doPerform(ServerTaskExecutor taskExecutor,
                         AgentTaskExecutor agentTaskExecutor,
                         @Nls String defaultSuccessMessage,
                         Consumer<Progressive> taskRunner) {
    // Resets the message for each run; for performSync it becomes null.
    mySuccessMessage = defaultSuccessMessage;
    AtomicReference<ProgressIndicator> indicatorRef = new AtomicReference<>(null);
    AtomicReference<OngoingProcess> processRef = new AtomicReference<>(null);
    // The permit is taken here, so waitFor below blocks until the submitted job releases it in its
    // finally block, whether execute succeeded or threw.
    Semaphore processSemaphore = new Semaphore();
    processSemaphore.down();
    taskExecutor.submit(() -> {
      try {
        // This calls the abstract doPerform(callback), not this method recursively.
        OngoingProcess ongoingProcess = agentTaskExecutor.execute(() -> doPerform(new DockerAgentProgressCallback() {
          @Override
          public void step(@Nls String status, long current, long total) {
            ProgressIndicator indicator = indicatorRef.get();
            // Progress reported before the task has stored its indicator is dropped.
            if (indicator == null) return;
            // A total of 0 means unknown size: the indicator becomes indeterminate and shows no
            // fraction. For example, current 512 and total 2048 give a fraction of 0.25.
            indicator.setText2(status + (total == 0 ? "" : " " + formatFraction(current, total)));
            boolean indeterminate = total == 0;
            indicator.setIndeterminate(indeterminate);
            if (!indeterminate) {
              indicator.setFraction((double)current / total);
            }
          }

          @Override
          public void succeeded(@Nls String message) {
            // The finally block records the message even if the subclass hook throws; a null
            // message keeps the default.
            try {
              RegistryRuntimeTask.this.succeeded();
            }
            finally {
              if (message != null) {
                mySuccessMessage = message;
              }
            }
          }

          @Override
          public void failed(String message) {
            myError = new ServerRuntimeException(message);
          }
        }));
        processRef.set(ongoingProcess);
      }
      catch (ServerRuntimeException e) {
        myError = e;
      }
      finally {
        processSemaphore.up();
      }
    });
    taskRunner.consume(indicator -> {
      indicatorRef.set(indicator);
      indicator.setIndeterminate(true);
      // Waits until the agent call has produced a process or an error.
      processSemaphore.waitFor();
      OngoingProcess ongoingProcess = processRef.get();
      // Null when execute threw, so there is nothing to await and the stored error is reported.
      if (ongoingProcess != null) {
        // When the user cancels the indicator, the delegate cancels the agent process.
        if (indicator instanceof ProgressIndicatorEx) {
          ((ProgressIndicatorEx)indicator).addStateDelegate(new AbstractProgressIndicatorExBase() {
            @Override
            public void cancel() {
              ongoingProcess.cancel();
            }
          });
        }
        ongoingProcess.await();
      }
    });
  }

  protected void succeeded() {
  }

  protected abstract OngoingProcess doPerform(DockerAgentProgressCallback callback);

  @NotNull
  @Nls
  private static String formatFraction(long current, long total) {
    return DockerBundle.message("RegistryRuntimeTask.current.of.total", formatSize(current), formatSize(total));
  }

  @NotNull
  @NlsSafe
  private static String formatSize(long size) {
    // Examples: 1023 gives "1023 bytes", 1536 gives "1.5 kB" and 3145728 gives "3.0 MB". Anything
    // of 1048576 or more is shown in MB, and Locale.US fixes the decimal point.
    final int kilo = 1024;
    if (size < kilo) {
      return size + " bytes";
    }
    if (size < kilo * kilo) {
      return String.format(Locale.US, "%.1f kB", (double)size / kilo);
    }
    return String.format(Locale.US, "%.1f MB", (double)size / ((double)kilo * (double)kilo));
  }
}
