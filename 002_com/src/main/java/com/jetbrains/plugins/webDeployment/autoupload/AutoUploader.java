/*
 * Turns local file events into a queue of transfer operations for one server, and drains that
 * queue with at most one background transfer task at a time. Event handlers map local paths to
 * remote paths through the current publish config, add Copy, Delete, move or folder operations,
 * then call ensureTaskRunning. The running task polls operations one by one from the same queue,
 * so events that arrive while it runs are handled by that task. LOCK guards the queue, the
 * exclusion map, the config reference, the indicator and the starting flag, which are shared
 * between event threads and the task thread.
 */
package com.jetbrains.plugins.webDeployment.autoupload;

import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.SystemInfo;
import com.jetbrains.plugins.webDeployment.AutoUploadComponent;
import com.jetbrains.plugins.webDeployment.ConnectionOwnerFactory;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import com.jetbrains.plugins.webDeployment.ExecutionContext;
import com.jetbrains.plugins.webDeployment.ProjectDeploymentRevisionTracker;
import com.jetbrains.plugins.webDeployment.TransferOperation;
import com.jetbrains.plugins.webDeployment.TransferTask;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.statistic.DeploymentActivitiesUsageTriggerCollector;
import com.jetbrains.plugins.webDeployment.ui.FileTransferToolWindow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class AutoUploader {
  private final Object LOCK = new Object();
  @NotNull private final Project myProject;
  private       PublishConfig myPublishConfig;
  private final WebServerConfig myServer;
  /**
   * Pending operations in FIFO order; CopyFolder appends the operations it expands to the tail
   * while the task is running.
   */
  private final LinkedList<TransferOperation> myQueue = new LinkedList<>();
  /**
   * Holds a path that was excluded while handling the same event as the key operation; the message
   * is printed when the task polls that operation.
   */
  private final Map<TransferOperation, String> myExcludedPaths = new HashMap<>();
  /**
   * Non-null only while a task is draining the queue; it serves as the "task running" flag and as
   * the handle that stopUpload cancels.
   */
  private ProgressIndicator myProgressIndicator;
  /**
   * True from queueing a task until its run method starts, so a second task is not queued in that
   * gap.
   */
  private boolean myTaskIsStarting = false;

  AutoUploader(@NotNull Project project, PublishConfig publishConfig, WebServerConfig server) {
    myPublishConfig = publishConfig;
    myServer = server;
    myProject = project;
  }

  public WebServerConfig getServer() {
    return myServer;
  }

  /**
   * Does nothing when no task holds an indicator, including when a task is queued but has not
   * started running yet.
   */
  public void stopUpload(){
    synchronized (LOCK) {
      if(myProgressIndicator != null) {
        myProgressIndicator.cancel();
      }
    }
  }

  /**
   * A running task keeps the config it captured when it was queued, so cancelling it lets the next
   * task use the new config; the nested lock in stopUpload is fine because Java monitors are
   * reentrant.
   */
  public void setConfig(final PublishConfig publishConfig) {
    synchronized (LOCK) {
      myPublishConfig = publishConfig.clone();
      stopUpload();
    }
  }

  @Nullable
  private WebServerConfig.RemotePath getDeployPath(String localPath, @Nullable Ref<String> excludedPathRef) {
    final PublishConfig config;
    synchronized (LOCK) {
      config = myPublishConfig;
    }
    final Pair<DeploymentPathMapping, Boolean> mappingPair = config.getNearestMappingForLocal(localPath, false, true, false, myServer);
    if (mappingPair.getFirst() == null) {
      if (excludedPathRef != null && Boolean.TRUE == mappingPair.getSecond()) {
        excludedPathRef.set(localPath);
      }
      return null;
    }
    final WebServerConfig.RemotePath remotePath = mappingPair.getFirst().mapToDeployPath(localPath, myServer);
    if (PublishConfig.isRemotePathExcluded(remotePath, myServer, config)) {
      if (excludedPathRef != null) {
        excludedPathRef.set(remotePath.path);
      }
      return null;
    }
    return remotePath;
  }

  /**
   * Decides by which side maps to the server and which side is muted: only the new side maps gives
   * a create, only the old side gives a delete, both map gives create, delete or move. Both muted
   * with both mapped does nothing.
   */
  void handlePropertyChangeEvent(boolean sourceMuted, boolean targetMuted,
                                 String oldPath, String newPath, boolean isDirectory) {
    String excludedPath = null;
    final Ref<String> excluded = new Ref<>();
    WebServerConfig.RemotePath remoteOldPath = getDeployPath(oldPath, excluded);
    if (remoteOldPath == null && ! excluded.isNull()) {
      excludedPath = excluded.get();
      // Cleared so the lookup of the new path cannot leave the old path's value in place and make
      // it look excluded.
      excluded.set(null);
    }
    WebServerConfig.RemotePath remoteNewPath = getDeployPath(newPath, excluded);
    if (remoteNewPath == null && ! excluded.isNull()) {
      // An exclusion found for the new path replaces the one found for the old path.
      excludedPath = excluded.get();
    }
    if (remoteOldPath == null && remoteNewPath == null) {
      return;
    }
    if (remoteOldPath == null) {
      if (! targetMuted) {
        onCreate(newPath, isDirectory, true, excludedPath);
      }
    } else if (remoteNewPath == null) {
      if (! sourceMuted) {
        onDelete(oldPath, isDirectory, excludedPath);
      }
    } else {
      // Example: a rename out of a muted location into an unmuted one is uploaded as a fresh
      // create of newPath instead of a remote move.
      if (sourceMuted && ! targetMuted) {
        onCreate(newPath, isDirectory, true, excludedPath);
      } else if (! sourceMuted && targetMuted) {
        onDelete(oldPath, isDirectory, excludedPath);
      } else if (! sourceMuted && ! targetMuted) {
        onMove(oldPath, newPath, isDirectory, excludedPath);
      }
    }
  }

  /**
   * Makes the same decisions as handlePropertyChangeEvent; the three checks in the last branch
   * exclude one another, so at most one operation is queued.
   */
  void handleFileMovedEvent(boolean sourceMuted, boolean targetMuted,
                            String oldPath, String newPath, boolean isDirectory) {
    String excludedPath = null;
    final Ref<String> excluded = new Ref<>();
    WebServerConfig.RemotePath remoteOldPath = getDeployPath(oldPath, excluded);
    if (remoteOldPath == null && ! excluded.isNull()) {
      excludedPath = excluded.get();
      excluded.set(null);
    }
    WebServerConfig.RemotePath remoteNewPath = getDeployPath(newPath, excluded);
    if (remoteNewPath == null && ! excluded.isNull()) {
      excludedPath = excluded.get();
      excluded.set(null);
    }
    if (remoteOldPath == null && remoteNewPath == null) {
      return;
    }
    if (remoteOldPath == null) {
      if (! targetMuted) {
        onCreate(newPath, isDirectory, true, excludedPath);
      }
    } else if (remoteNewPath == null) {
      if (! sourceMuted) {
        onDelete(oldPath, isDirectory, excludedPath);
      }
    } else {
      if (! targetMuted && sourceMuted) {
        onCreate(newPath, isDirectory, true, excludedPath);
      }
      if (! sourceMuted && targetMuted) {
        onDelete(oldPath, isDirectory, excludedPath);
      }
      if (! sourceMuted && ! targetMuted) {
        onMove(oldPath, newPath, isDirectory, excludedPath);
      }
    }
  }

  /**
   * Holding LOCK across enqueue and ensureTaskRunning means a task that is just finding the queue
   * empty either polls this operation or has already cleared the indicator, so a new task is
   * started.
   */
  void onCreate(final String path, final boolean isDirectory, boolean recursive, @Nullable final String excludedPath) {
    synchronized (LOCK) {
    final WebServerConfig.RemotePath remotePath = getDeployPath(path, null);
    if (remotePath == null) {
      return;
    }
    if (isDirectory) {
      if (recursive) {
        // The handle callback runs on the task thread after the folder is expanded; the new
        // operations go to the queue tail, and the same task polls them through getNextOperation.
        offerTransferOperation(new CopyFolder(path, remotePath) {
          @Override
          protected void handle(final List<TransferOperation> newOperations) {
            synchronized (LOCK) {
              myQueue.addAll(newOperations);
            }
          }
        }, excludedPath);
      } else {
        offerTransferOperation(new TransferOperation.CreateFolder(getDeployPath(path, null)), excludedPath);
      }
    } else {
      offerTransferOperation(new TransferOperation.Copy(DeploymentPathUtils.getLocalFile(path), getDeployPath(path, null)), excludedPath);
    }
    ensureTaskRunning();
    }
  }

  void onFileModified(String path) {
    synchronized (LOCK) {
    final WebServerConfig.RemotePath targetPath = getDeployPath(path, null);
    if (targetPath == null) {
      return;
    }
    offerTransferOperation(new TransferOperation.Copy(DeploymentPathUtils.getLocalFile(path), targetPath), null);
    ensureTaskRunning();
    }
  }

  /**
   * Pending operations are rewritten first so that ones referring to the old local path follow the
   * move; a failing rewrite is logged and the rest continue. Both remote paths resolve here,
   * because the callers only reach onMove when both sides map.
   */
  private void onMove(String oldPath, String newPath, final boolean isDirectory, @Nullable final String excludedPath) {
    if (oldPath.equals(newPath)) return;
    synchronized (LOCK) {
    for (TransferOperation operation : myQueue) {
      try {
        operation.onLocalMove(DeploymentPathUtils.getLocalFile(oldPath), DeploymentPathUtils.getLocalFile(newPath));
      } catch (FileSystemException e) {
        AutoUploadComponent.LOG.error(e);
      }
    }
    offerTransferOperation(new TransferOperation.RemoteMoveOrUpload(newPath, getDeployPath(oldPath, null), getDeployPath(newPath, null), isDirectory),
                           excludedPath);
    ensureTaskRunning();
    }
 }

  /**
   * The remote path is looked up again under LOCK, so the operation uses the config that is
   * current at enqueue time.
   */
  void onDelete(String path, final boolean isDirectory, @Nullable final String excludedPath) {
    synchronized (LOCK) {
    final WebServerConfig.RemotePath remotePath = getDeployPath(path, null);
    if (remotePath == null) {
      return;
    }
    offerTransferOperation(new TransferOperation.Delete(remotePath, isDirectory, true), excludedPath);
    ensureTaskRunning();
    }
  }

  /**
   * Records the exclusion against this exact operation so that its message is printed when that
   * operation is polled, not when it is queued.
   */
  private void offerTransferOperation(final TransferOperation operation, @Nullable final String excludedFolders) {
    synchronized (LOCK) {
      myQueue.offer(operation);
      if (excludedFolders != null) {
        myExcludedPaths.put(operation, excludedFolders);
      }
    }
  }

  private void ensureTaskRunning() {
    // Taken before locking and passed to the statistics call when the task finishes, so the logged
    // duration includes queueing and running.
    final long startTimestamp = System.currentTimeMillis();
    synchronized (LOCK) {
      if (! myQueue.isEmpty() && myProgressIndicator == null && ! myTaskIsStarting) {
        myTaskIsStarting = true;
        final String title = WDBundle.message("auto.upload.task.title");
        FileTransferToolWindow.printWithTimestamp(myProject, myServer, title, ConsoleViewContentType.SYSTEM_OUTPUT, myPublishConfig.getTraceLevel());
        // Captured now; a later setConfig does not change this task.
        final PublishConfig config = myPublishConfig;
        final TransferTask transferTask =
          new TransferTask(myProject, ConnectionOwnerFactory.createConnectionOwner(myProject), true, config, Deployable.create(myServer, myProject), title, false, true, true,
                           ProjectDeploymentRevisionTracker.getInstance(myProject)) {
            // Counts operations polled by this task; it is used for the progress step numbers.
            private int myProcessed = 0;
            // Set when getNextOperation has already cleared the indicator. A new task may install
            // its own indicator after that, so the finally block must not null it again.
            private boolean myProgressIndicatorWasCleared = false;

            @Override
            public void run(@NotNull ProgressIndicator indicator) {
              final Collection<TransferOperation> operations;
              synchronized (LOCK) {
                myTaskIsStarting = false;
                // Another task already drains the queue; this one exits and leaves the operations
                // to it.
                if (myProgressIndicator != null) return;
                myProgressIndicator = indicator;
                // Snapshot of the queue at start. If doRun stops early, for example on cancel,
                // these are dropped in the finally block. Example: queue A, B, cancel after A, so
                // B is removed, while C queued after the start stays.
                operations = new ArrayList<>(myQueue);
              }
              try {
                doRun(indicator);
              } finally {
                synchronized (LOCK) {
                  myQueue.removeAll(operations);
                  if (!myProgressIndicatorWasCleared) {
                    myProgressIndicator = null;
                  }
                }
                DeploymentActivitiesUsageTriggerCollector.logAutoUploadFinished(myProject, startTimestamp);
              }
            }

            @Override
            protected boolean isMultipleOperations() {
              return true;
            }

            @Override
            protected boolean prepareOperations(ExecutionContext context) {
              // Adds one to the excluded counter for each entry in the exclusion map at prepare
              // time.
              for (int i = 0; i < myExcludedPaths.size(); i++) {
                context.incCounter("transfer.details.excluded");
              }
              return true;
            }

            @Override
            protected TransferOperation getNextOperation() {
              synchronized (LOCK) {
                // An empty poll ends the run; the indicator is cleared inside the same lock so the
                // next enqueue starts a new task.
                final TransferOperation info = myQueue.poll();
                if (info == null) {
                  myProgressIndicatorWasCleared = true;
                  myProgressIndicator = null;
                  return null;
                }
                ++ myProcessed;
                final String excludedPath = myExcludedPaths.remove(info);
                if (excludedPath != null) {
                  print(WDBundle.message("excluded.message", excludedPath), ConsoleViewContentType.NORMAL_OUTPUT);
                }
                return info;
              }
            }

            @Override
            protected int getDoneStepsNumber() {
              synchronized (LOCK) {
                // The operation just polled is still in progress. Example: after the third poll,
                // done is 2 and total is 3 plus the remaining queue size.
                return myProcessed - 1;
              }
            }

            @Override
            protected int getTotalStepsNumber() {
              synchronized (LOCK) {
                return myProcessed + myQueue.size();
              }
            }

            @Override
            protected void assertAllExecuted(int totalOperationsCount, int ambiguousOperationsCount) {
            }

            @Override
            protected void showBalloon(MessageType type,
                                       @NlsContexts.NotificationContent String message,
                                       boolean summary) {
              // Summary balloons appear unless they are INFO, and per-operation balloons only for
              // ERROR; a quiet successful auto-upload shows nothing.
              if ((summary) ? (type != MessageType.INFO) : (type == MessageType.ERROR)) {
                super.showBalloon(type, message, summary);
              }
            }
          };
        transferTask.queue();
      }
    }
  }

  /**
   * Expands a local directory on the task thread into individual operations through
   * processOutgoing, prints read-only errors and excluded paths, and passes the result to handle,
   * which the caller uses to queue them.
   */
  private static abstract class CopyFolder extends TransferOperation {
    // can not be final because of local moves
    private String mySourcePath;
    private final WebServerConfig.RemotePath myTargetPath;

    protected abstract void handle(final List<TransferOperation> newOperations);

    private CopyFolder(String sourcePath, WebServerConfig.RemotePath targetPath) {
      mySourcePath = sourcePath;
      myTargetPath = targetPath;
    }

    @Override
    @NlsContexts.ProgressText
    public String getProgressText(ExecutionContext context) {
      return WDBundle.message("collecting.files");
    }
    @Override
    @Nls(capitalization = Nls.Capitalization.Sentence)
    public String getDetailedText(ExecutionContext context) {
      return WDBundle.message("preparing.upload.0.to.1", mySourcePath, context.getServer().getPresentablePath(myTargetPath));
    }

    @Override
    public void execute(ExecutionContext context) throws FileSystemException {
      final FileObject source = DeploymentPathUtils.getLocalFile(mySourcePath);
      final List<TransferOperation> newOperations = new ArrayList<>();
      final DeploymentPathUtils.ErrorsAndExclusions errors =
        DeploymentPathUtils.processOutgoing(source, newOperations, context);

      for (String error : errors.getReadOnlyErrors()) {
        FileTransferToolWindow.printWithTimestamp(context.getProject(), context.getServer(), error, ConsoleViewContentType.SYSTEM_OUTPUT, context.getConfig().getTraceLevel());
      }
      // Read-only paths are reported with the same "excluded" message used for excluded
      // operations.
      for (String path : errors.getReadOnlyPaths()) {
        FileTransferToolWindow.printWithTimestamp(context.getProject(), context.getServer(), WDBundle.message("excluded.message", path), ConsoleViewContentType.NORMAL_OUTPUT, context.getConfig().getTraceLevel());
      }
      handle(newOperations);
    }

    @Override
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    public String getErrorMessage(ExecutionContext serverConfig, @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String failureReason) {
      return WDBundle.message("preparing.upload.failed", mySourcePath, failureReason);
    }

    @Override
    public void onLocalMove(FileObject sourceFrom, FileObject sourceTo) {
      // Rewrites the source path when it lies under the moved location, comparing paths with the
      // file system's case sensitivity.
      mySourcePath = updateOnParentMove(mySourcePath, sourceFrom, sourceTo, SystemInfo.isFileSystemCaseSensitive);
    }
  }

}
