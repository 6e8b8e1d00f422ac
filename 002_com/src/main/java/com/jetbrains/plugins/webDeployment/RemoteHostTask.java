/*
 * Runs one remote-host operation as a cancellable background task. doRun validates the server
 * settings, makes sure authentication is set, then opens or clones a connection and hands an
 * ExecutionContextBase to the subclass's executeOperations. While the operations run, the context
 * collects the local and remote roots they touch and mutes auto-upload near the local ones. The
 * finally block then refreshes those roots: local ones through the VFS, remote ones through a
 * server-tree message. A project-close listener asks the user to confirm, cancels the task and
 * closes the project afterwards, and the task holds a plugin-unload block from the start of doRun
 * until an early return or the finally block.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.history.LocalHistoryAction;
import com.intellij.ide.util.DelegatingProgressIndicator;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.VetoableProjectManagerListener;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ssh.interaction.ConnectionOwner;
import com.intellij.util.PathUtil;
import com.intellij.util.SmartList;
import com.jetbrains.plugins.webDeployment.AutoUploadComponent.MuteLock;
import com.jetbrains.plugins.webDeployment.DistinctRootsCollections.RemotePaths;
import com.jetbrains.plugins.webDeployment.DistinctRootsCollections.SystemIndependentPaths;
import com.jetbrains.plugins.webDeployment.autoupload.MuteFilter;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnectionManager;
import com.jetbrains.plugins.webDeployment.ui.DeploymentNotifier;
import com.jetbrains.plugins.webDeployment.ui.FileTransferToolWindow;
import com.jetbrains.plugins.webDeployment.ui.auth.AuthHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RemoteHostTask extends Task.Backgroundable {
  private static final Logger LOG = Logger.getInstance(RemoteHostTask.class);

  /**
   * Local paths reported through the context, compared with the local file system's case
   * sensitivity, and refreshed in the VFS after the run.
   */
  @NotNull private final SystemIndependentPaths myAffectedLocalRoots;
  /**
   * One lock per affected local root, from mutePaths; they are released in the finally block after
   * the local refresh.
   */
  private final Collection<MuteLock> myMuteLocks = new SmartList<>();
  /**
   * Remote roots reported through the context, later sent to the server tree so it refreshes those
   * subtrees.
   */
  @NotNull private final RemotePaths myAffectedRemoteRoots;

    @NotNull
    protected final ConnectionOwner myConnectionOwner;
  @NotNull protected final DeploymentRevisionTracker myRevisionTracker;
  @NotNull protected final DeploymentMode myDeploymentMode;
  @NotNull private final Deployable myServerConfig;
  @NotNull private final PublishConfig myPublishConfig;
  protected LocalHistoryAction myLocalHistoryAction;

  /**
   * Volatile because the project-close listener and the task thread both read and write these
   * flags.
   */
  private volatile boolean myProjectCloseRequested;
  private volatile boolean myFinished;

  /**
   * Only the last scheduleForSelection call is kept; it stays null if none was made, and
   * Pair.getFirst and Pair.getSecond then yield null for refreshSubtree.
   */
  private Pair<WebServerConfig.RemotePath, Object> myToSelect;

  protected RemoteHostTask(@Nullable Project project,
                           @NotNull ConnectionOwner connectionOwner,
                           @NotNull Deployable serverConfig, @NotNull PublishConfig publishConfig,
                           @NotNull @NlsContexts.ProgressTitle String title, boolean background,
                           @NotNull DeploymentRevisionTracker revisionTracker, @NotNull DeploymentMode mode) {
    // Cancellable task whose background start depends only on the background constructor argument.
    super(project, title, true, new PerformInBackgroundOption() {
      @Override
      public boolean shouldStartInBackground() {
        return background;
      }
    });
    myConnectionOwner = connectionOwner;
    myServerConfig = serverConfig;
    myPublishConfig = publishConfig;
    myAffectedLocalRoots = new SystemIndependentPaths(SystemInfo.isFileSystemCaseSensitive);
    // For a protocol-based access type the server decides case sensitivity, so a case-insensitive
    // server treats "/Web/a.php" and "/web/a.php" as the same root; otherwise the local file
    // system's rule applies.
    final boolean isCaseSensitive = myServerConfig.getAccessType().isProtocolBased() ? myServerConfig.isCaseSensitive() : SystemInfo.isFileSystemCaseSensitive;
    myAffectedRemoteRoots = new RemotePaths(isCaseSensitive);
    myRevisionTracker = revisionTracker;
    myDeploymentMode = mode;
  }

  @Override
  public boolean isConditionalModal() {
    return true;
  }

  @Override
  public void run(@NotNull ProgressIndicator indicator) {
    doRun(indicator);
  }

  /**
   * Returns false on validation, authentication or connection failure and on cancellation,
   * otherwise the result of executeOperations; a task instance may run only once, as the assertion
   * on myFinished checks.
   */
  protected final boolean doRun(@NotNull final ProgressIndicator pi) {
    LOG.assertTrue(! myFinished);
    RemoteConnectionManager.getInstance().registerBlockingPluginUnloadElement(this);
    beforeTaskStarted();
    
    final ProgressIndicator progressIndicator;
    // When a subclass forbids progress-text changes, the connection and the operations get a
    // wrapper whose setText does nothing, while the status lines below still use pi directly.
    if (! canChangeProgressText()) {
      progressIndicator = new DelegatingProgressIndicator() {
        @Override
        public void setText(final String text) {
        }
      };
    } else {
      progressIndicator = pi;
    }
    pi.setText(WDBundle.message("validating.server"));
    String error;
    try {
      // A timeout is logged and counted as no error, so the task goes on to authentication.
      error = myServerConfig.validateInternalSlow(-1, true);
    } catch (TimeoutException e) {
      LOG.error(e);
      error = null;
    }
    if (error != null) {
      String message = WDBundle.message("operation.failed", getTitle(), error);
      print(message, ConsoleViewContentType.ERROR_OUTPUT);
      showBalloon(MessageType.ERROR, message, true);
      RemoteConnectionManager.getInstance().unregisterBlockingPluginUnloadElement(this);
      return false;
    }
    String operationCancelledMessage = WDBundle.message("operation.cancelled", getTitle());
    // A false result means authentication was not supplied, which is reported as a cancellation.
    if (! AuthHelper.ensureAuthSpecified(myProject, myServerConfig, myConnectionOwner)) {
      print(operationCancelledMessage, ConsoleViewContentType.ERROR_OUTPUT);
      RemoteConnectionManager.getInstance().unregisterBlockingPluginUnloadElement(this);
      return false;
    }
    pi.setText(WDBundle.message("logging.in"));
    RemoteConnection connection;
    if (getExistingConnection() != null) {
      // The subclass's existing connection is cloned, and the clone is what the finally block
      // releases.
      connection = getExistingConnection().clone();
    } else {
      try {
        connection = RemoteConnectionManager.getInstance()
          .openConnection(myConnectionOwner, myTitle, myServerConfig, FileTransferConfig.Origin.Default, null, progressIndicator);
      } catch (FileSystemException e) {
        LOG.warn(e);
        print(WDBundle.message("operation.failed", getTitle(), PublishUtils.getMessage(e, true)), ConsoleViewContentType.ERROR_OUTPUT);
        showBalloon(MessageType.ERROR, WDBundle.message("operation.failed", getTitle(), PublishUtils.getMessage(e, false)), true);
        PublishUtils.showLoginDialogAfterAuthFail(e, myServerConfig);
        RemoteConnectionManager.getInstance().unregisterBlockingPluginUnloadElement(this);
        return false;
      }
    }
    pi.setText(WDBundle.message("running"));

    VetoableProjectManagerListener listener = null;
    try {
      if (myProject != null) {
        // Vetoes closing this project unless the user confirms. On confirmation it sets the flag
        // and cancels the indicator, and it allows the close only if the task has already
        // finished; otherwise the finally block closes the project later.
        ProjectManager.getInstance().addProjectManagerListener(listener = new VetoableProjectManagerListener() {
          @Override
          public boolean canClose(@NotNull final Project project) {
            if (project != myProject) return true;
            final String title = WDBundle.message("warning.running.dialog.title", getTitle());
            final String text = WDBundle.message("warning.running.on.project.close", getTitle());
            final int result = Messages.showOkCancelDialog(myProject, text, title, Messages.getQuestionIcon());
            if (result != Messages.OK) return false;
            myProjectCloseRequested = true;
            progressIndicator.cancel();
            return myFinished;
          }
        });
      }
      final ExecutionContextBase context = new ExecutionContextBase() {
        @Override
        public void addAffectedRoot(@NotNull FileName fileName, boolean isServerSide) {
          if (isServerSide) {
            myAffectedRemoteRoots.add(myServerConfig.getRemotePath(fileName));
          } else {
            // A local path feeds the refresh list, and unless the project is missing or default,
            // auto-upload is muted at the first ancestor found in the VFS. For example, a new file
            // /p/src/x.js that the VFS doesn't know yet mutes /p/src.
            String path = DeploymentPathUtils.getLocalPath(fileName);
            myAffectedLocalRoots.add(path);
            if (myProject != null && ! myProject.isDefault()) {
              final AutoUploadComponent autoUploadComponent = AutoUploadComponent.getInstance(myProject);
              final LocalFileSystem lfs = LocalFileSystem.getInstance();
              // mute auto-upload for the nearest existing ancestor of the affected path
              while (! StringUtil.isEmpty(path)) {
                final VirtualFile vf = lfs.findFileByPath(path);
                if (vf != null) {
                  final MuteLock lock = autoUploadComponent.mutePaths(MuteFilter.create(path));
                  myMuteLocks.add(lock);
                  break;
                }
                path = PathUtil.getParentPath(path);
              }
            }
          }
        }

        @Override
        @Nullable
        public ProgressIndicator getProgressIndicator() {
          return progressIndicator;
        }

        @Override
        public FileObject findRemoteFile(@NotNull WebServerConfig.RemotePath remotePath, boolean refreshUpRecursively) throws FileSystemException {
          // With refreshUpRecursively the file is refreshed together with its ancestors, otherwise
          // only the file itself.
          FileObject result = PublishUtils.findFile(connection, remotePath, myServerConfig);
          if (refreshUpRecursively) {
            DeploymentPathUtils.refreshRemoteFile(result, this);
          } else {
            result.refresh();
          }
          return result;
        }

        @Override
        public Deployable getServer() {
          return myServerConfig;
        }

        @Override
        public void scheduleForSelection(@NotNull WebServerConfig.RemotePath remotePath, @NotNull Object sender) {
          myToSelect = Pair.create(remotePath, sender);
        }

        @Override
        public DeploymentMode getDeploymentMode() {
          return myDeploymentMode;
        }
      };
      // Runs the subclass's operations through the connection using the (possibly wrapped)
      // indicator, and returns their boolean as doRun's result.
      return connection.executeServerOperationSilently((Computable<Boolean>)() -> executeOperations(context, connection), progressIndicator);
    } catch (ProcessCanceledException e) {
      LOG.debug("cancelled");
      print(operationCancelledMessage, ConsoleViewContentType.ERROR_OUTPUT);
      return false;
    } finally {
      // Set first, so a later canClose call lets the project close right away.
      myFinished = true;
      if (listener != null) {
        ProjectManager.getInstance().removeProjectManagerListener(listener);
      }
      connection.release();
      // After a confirmed close, the refresh steps are skipped and the project is closed and
      // disposed later on the event thread.
      if (myProjectCloseRequested) {
        RemoteConnectionManager.getInstance().unregisterBlockingPluginUnloadElement(this);
        ApplicationManager.getApplication().invokeLater(() -> {
          if (myProject != null) {
            ProjectManagerEx.getInstanceEx().closeAndDispose(myProject);
          }
        });
      } else {
        if (!myAffectedLocalRoots.isEmpty()) {
          pi.setText(WDBundle.message("refreshing.local.files"));
          pi.setIndeterminate(true);
          final List<VirtualFile> files = new ArrayList<>(myAffectedLocalRoots.size());
          // Each local root is located with a refresh inside a write action on the event thread;
          // roots that are not found or not valid are left out.
          ApplicationManager.getApplication().invokeAndWait(() -> {
            ApplicationManager.getApplication().runWriteAction(() -> {
              for (String root : myAffectedLocalRoots) {
                final VirtualFile vf = LocalFileSystem.getInstance().refreshAndFindFileByPath(root);
                if ((vf != null) && vf.isValid()) {
                  files.add(vf);
                }
              }
            });
          });
          // Synchronously and recursively refreshes the found roots with their children, and then
          // finishes any local history action the subclass opened.
          VfsUtil.markDirtyAndRefresh(false, true, true, files.toArray(VirtualFile.EMPTY_ARRAY));
          if (myLocalHistoryAction != null) {
            myLocalHistoryAction.finish();
          }
          if (!myMuteLocks.isEmpty() && myProject != null && !myProject.isDefault()) {
            final AutoUploadComponent uploader = AutoUploadComponent.getInstance(myProject);
            for (MuteLock lock : myMuteLocks) {
              uploader.unmutePaths(lock);
            }
          }
        }
        if (!myAffectedRemoteRoots.isEmpty()) {
          pi.setText(WDBundle.message("refreshing.remote.files"));
          pi.setIndeterminate(true);
          // Tells server-tree listeners to refresh the affected remote subtrees and to select the
          // scheduled path, if there is one.
          ApplicationManager.getApplication().getMessageBus().syncPublisher(WebDeploymentTopics.SERVER_TREE).
            refreshSubtree(myServerConfig, myAffectedRemoteRoots, false, true, Pair.getFirst(myToSelect), Pair.getSecond(myToSelect));
        }
        RemoteConnectionManager.getInstance().unregisterBlockingPluginUnloadElement(this);
      }
    }
  }

  /**
   * Hook called after the unload block is registered and before validation.
   */
  protected void beforeTaskStarted() {}

  @Nullable
  protected RemoteConnection getExistingConnection() {
    return null;
  }

  protected boolean canChangeProgressText() {
    return true;
  }

  /**
   * Does the actual work with the context and connection; the returned boolean becomes doRun's
   * result.
   */
  protected abstract boolean executeOperations(final ExecutionContextBase context, final RemoteConnection connection);

  protected void print(String message, ConsoleViewContentType contentType) {
    // Writes to the file-transfer tool window at the publish config's trace level.
    FileTransferToolWindow.printWithTimestamp(myProject, myServerConfig, message, contentType, myPublishConfig.getTraceLevel());
  }

  protected DeploymentNotifier.ToolWindowIdProvider getBalloonAnchor() {
    return FileTransferToolWindow.ID_PROVIDER;
  }

  protected void showBalloon(final MessageType type, @NlsContexts.NotificationContent String message, boolean noCheck) {
    // Posted later on the event thread and dropped when there is no project or it has been
    // disposed.
    ApplicationManager.getApplication().invokeLater(() -> {
      if (myProject == null || myProject.isDisposed()) {
        return;
      }
      DeploymentNotifier.notifyWithBalloon(null, message, type.toNotificationType(), null, myProject, getBalloonAnchor());
    });
  }

  public static String getItemsMessage(int cnt) {
    // The last argument picks the message's singular or plural form: cnt 1 passes (1, 1), and cnt
    // 5 passes (5, 2).
    return WDBundle.message("items", cnt, cnt == 1 ? 1 : 2);
  }
}
