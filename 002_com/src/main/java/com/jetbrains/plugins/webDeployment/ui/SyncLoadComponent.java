/*
 * Queues file transfer operations and skip messages, and drains them through at most one running
 * TransferTask at a time. Callers add entries with offerTransferOperation or reportSkipping, and
 * each call starts a task when entries are waiting and no task has claimed the queue. The task
 * pulls entries from the shared queue one by one, printing skip messages and handing operations to
 * the transfer machinery. When it ends, it drops any entries it saw at start that are still
 * queued, clears its indicator and starts another task if new entries arrived. All reads and
 * writes of the queue and the indicator hold the component's monitor.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Trinity;
import com.jetbrains.plugins.webDeployment.ConnectionOwnerFactory;
import com.jetbrains.plugins.webDeployment.ExecutionContext;
import com.jetbrains.plugins.webDeployment.ProjectDeploymentRevisionTracker;
import com.jetbrains.plugins.webDeployment.TransferOperation;
import com.jetbrains.plugins.webDeployment.TransferTask;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;

public class SyncLoadComponent {
  @NotNull private final Project myProject;
  private final PublishConfig myPublishConfig;
  private final Deployable myServer;

  /**
   * Each entry is either (operation, flag, null) or (null, null, skip message); the flag is what
   * isServerSideModification reports while that operation runs.
   */
  private final LinkedList<Trinity<TransferOperation, Boolean, String>> myToServerQueue = new LinkedList<>();

  /**
   * Non-null only while a task's run is active; it marks the queue as claimed, so null means a new
   * task may be started.
   */
  private ProgressIndicator myToServerProgressIndicator;

  public SyncLoadComponent(@NotNull Project project,
                           PublishConfig publishConfig,
                           Deployable server) {
    myPublishConfig = publishConfig;
    myServer = server;
    myProject = project;
  }

  public synchronized void offerTransferOperation(TransferOperation operation, boolean uploadNotDownload) {
    myToServerQueue.offer(Trinity.create(operation, uploadNotDownload, null));
    ensureTaskRunning();
  }

  public synchronized void reportSkipping(@NotNull final String message) {
    myToServerQueue.offer(Trinity.create(null, null, message));
    ensureTaskRunning();
  }

  private void ensureTaskRunning() {
    // ensure task is running
    if (! myToServerQueue.isEmpty() && myToServerProgressIndicator == null) {
      String title = WDBundle.message("synchronization.task.title");
      FileTransferToolWindow.printWithTimestamp(myProject, myServer, title, ConsoleViewContentType.SYSTEM_OUTPUT, myPublishConfig.getTraceLevel());

      final TransferTask task = new TransferTask(myProject, ConnectionOwnerFactory.createConnectionOwner(myProject), false, myPublishConfig,
                                                           myServer, title, false, true, true,
                                                           ProjectDeploymentRevisionTracker.getInstance(myProject)) {
        // Counts operations handed out by getNextOperation, including the one now running.
        private int myProcessed = 0;
        private boolean myCurrentIsServerSideModification;

        @Override
        protected boolean isServerSideModification() {
          synchronized (SyncLoadComponent.this) {
            return myCurrentIsServerSideModification;
          }
        }

        @Override
        public void run(@NotNull ProgressIndicator indicator) {
          final List<Trinity<TransferOperation, Boolean, String>> operations;
          synchronized (SyncLoadComponent.this) {
            // Another task already owns the queue, so this one exits without touching it.
            if (myToServerProgressIndicator != null) return;
            myToServerProgressIndicator = indicator;
            operations = new ArrayList<>(myToServerQueue);
          }
          try {
            doRun(indicator);
          } finally {
            synchronized (SyncLoadComponent.this) {
              // Entries offered after the snapshot stay queued, and a new task is started for them.
              myToServerQueue.removeIf(entry -> operations.stream().anyMatch(op -> op == entry));
              myToServerProgressIndicator = null;
              // Restarts draining if entries were offered while this task was finishing.
              SyncLoadComponent.this.ensureTaskRunning();
            }
          }
        }

        @Override
        protected boolean isMultipleOperations() {
          return true;
        }

        @Override
        protected boolean prepareOperations(final ExecutionContext executionContext) throws FileSystemException {
          synchronized (SyncLoadComponent.this) {
            // Skip entries are counted as excluded up front, before any operation is pulled.
            for (Trinity<TransferOperation, Boolean, String> pair : myToServerQueue) {
              if (pair.getThird() != null) {
                executionContext.incCounter("transfer.details.excluded");
              }
            }
          }
          return true;
        }

        @Override
        protected TransferOperation getNextOperation() {
          synchronized (SyncLoadComponent.this) {
            while (true) {
              // Skip messages are printed and passed over in this loop, so the caller only ever
              // receives an operation or null once the queue is empty.
              final Trinity<TransferOperation, Boolean, String> info = myToServerQueue.poll();
              if (info == null) return null;
              if (info.getFirst() != null) {
                ++ myProcessed;
                myCurrentIsServerSideModification = info.getSecond();
                return info.getFirst();
              }
              print(info.getThird(), ConsoleViewContentType.NORMAL_OUTPUT);
            }
          }
        }

        @Override
        protected int getDoneStepsNumber() {
          synchronized (SyncLoadComponent.this) {
            // The operation just returned is not done yet; after the third operation is handed
            // out, done steps is 2.
            return myProcessed - 1;
          }
        }

        @Override
        protected int getTotalStepsNumber() {
          synchronized (SyncLoadComponent.this) {
            // Total grows as entries are offered mid-run: with 3 handed out and 2 queued it is 5,
            // counting queued skip messages too.
            return myProcessed + myToServerQueue.size();
          }
        }

        @Override
        protected void assertAllExecuted(int totalProcessed, int failed) {
        }

        @Override
        protected void showBalloon(MessageType messageType,
                                   @NlsContexts.NotificationContent String text,
                                   boolean contains) {
          // With contains set, everything except INFO is shown; without it, only ERROR balloons
          // are shown.
          if (contains) {
            if (messageType == MessageType.INFO) {
              return;
            }
          }
          else {
            if (messageType != MessageType.ERROR) {
              return;
            }
          }

          super.showBalloon(messageType, text, contains);
        }
      };
      task.queue();
    }
  }
}
