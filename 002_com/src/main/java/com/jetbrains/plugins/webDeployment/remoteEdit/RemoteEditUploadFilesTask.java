/*
 * Drains a FileContentQueue of remote-edited files paired with their byte content and uploads each
 * one to its server destination on a background thread. Each file gets its own cloned connection,
 * released after that file. Before writing, the remote file is refreshed and checked: if it was
 * deleted, the user is asked whether to upload anyway. If it changed, a dialog is scheduled
 * offering overwrite, cancel or a three-way merge, and overwrite or merge put the file back in the
 * upload queue. While the task runs, a veto listener guards closing the project; if the user
 * confirms, the task is cancelled and the project is closed after the loop ends.
 */
package com.jetbrains.plugins.webDeployment.remoteEdit;

import com.intellij.CommonBundle;
import com.intellij.diff.DiffManager;
import com.intellij.diff.DiffRequestFactory;
import com.intellij.diff.InvalidDiffRequestException;
import com.intellij.diff.merge.MergeResult;
import com.intellij.diff.merge.TextMergeRequest;
import com.intellij.diff.util.DiffUserDataKeysEx;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.diff.DiffBundle;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.VetoableProjectManagerListener;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.ssh.interaction.ConnectionOwner;
import com.intellij.util.Consumer;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import com.jetbrains.plugins.webDeployment.ExecutionContext;
import com.jetbrains.plugins.webDeployment.FileTransferUtil;
import com.jetbrains.plugins.webDeployment.PublishUtils;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import com.jetbrains.plugins.webDeployment.remoteEdit.fs.RemoteEditedFilesUploadingService;
import com.jetbrains.plugins.webDeployment.remoteEdit.fs.RemoteVirtualFile;
import com.jetbrains.plugins.webDeployment.remoteEdit.notification.RemoteEditEditorDecorator;
import com.jetbrains.plugins.webDeployment.ui.OverwriteRemoteWarningDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.vfs2.FileObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RemoteEditUploadFilesTask extends Task.Backgroundable {

  private static final Logger LOG = Logger.getInstance(RemoteEditUploadFilesTask.class);
  /**
   * Used only to build the overwrite warning dialog for changed remote files.
   */
  protected final ConnectionOwner myConnectionOwner;
  /**
   * Supplies the file/content pairs to upload and the execution context for each upload.
   */
  @NotNull private final FileContentQueue myQueue;
  /**
   * Written by the close listener when the user confirms closing, and read in doRun's finally
   * block; volatile because those run on different threads.
   */
  private volatile boolean myProjectCloseRequested;
  /**
   * Set once the upload loop ends. canClose returns it, so a project close is vetoed while uploads
   * are still running.
   */
  private volatile boolean myFinished;

  public RemoteEditUploadFilesTask(@Nullable Project project,
                                   @NotNull ConnectionOwner connectionOwner,
                                   @NotNull @NlsContexts.ProgressTitle String title,
                                   @NotNull FileContentQueue queue) {
    // The true argument makes the task cancellable, and the option always starts it in the
    // background.
    super(project, title, true, new PerformInBackgroundOption() {
      @Override
      public boolean shouldStartInBackground() {
        return true;
      }
    });
    myConnectionOwner = connectionOwner;
    myQueue = queue;
  }

  @Override
  public boolean isConditionalModal() {
    return true;
  }

  @Override
  public void run(@NotNull ProgressIndicator pi) {
    doRun(pi);
  }

  protected final void doRun(@NotNull final ProgressIndicator pi) {
    // A task instance runs at most once, because myFinished is never reset after the first run.
    LOG.assertTrue(!myFinished);
    final VetoableProjectManagerListener listener;
    if (myProject != null) {
      ProjectManager.getInstance().addProjectManagerListener(listener = new VetoableProjectManagerListener() {
        @Override
        public boolean canClose(@NotNull Project project) {
          // Closing any other project is not affected.
          if (project != myProject) return true;

          final String title = WDBundle.message("warning.running.dialog.title", getTitle());
          final String text = WDBundle.message("warning.running.on.project.close", getTitle());
          int result = Messages.showOkCancelDialog(myProject, text, title, Messages.getQuestionIcon());
          // Choosing Cancel in the dialog vetoes the close and the uploads continue.
          if (result != Messages.OK) return false;
          myProjectCloseRequested = true;
          pi.cancel();
          // While the loop is still running this returns false, so the close is vetoed for now;
          // the finally block of doRun closes the project later instead.
          return myFinished;
        }
      });
    }
    else {
      listener = null;
    }
    try {
      Pair<RemoteVirtualFile, byte[]> next;
      // The loop ends when the queue returns null.
      while ((next = myQueue.getNextFile()) != null) {
        final RemoteVirtualFile file = next.getFirst();
        // A null connection is allowed here; the finally block releases a non-null connection even
        // when the upload throws.
        RemoteConnection connection = file.getClonedConnection();
        try {
          uploadFile(pi, next, connection);
        }
        finally {
          if (connection != null) {
            connection.release();
          }
        }
      }
    }
    catch (ProcessCanceledException e) {
      // Cancellation, whether by the user or by a confirmed project close, stops the loop, and any
      // pairs left in the queue are not taken.
      LOG.debug("cancelled");
    }
    finally {
      // Set before the listener is removed, so a canClose call racing with the end of the task
      // returns true.
      myFinished = true;
      if (listener != null) {
        ProjectManager.getInstance().removeProjectManagerListener(listener);
      }
      if (myProjectCloseRequested && myProject != null) {
        // Closing is posted to the UI thread, after the listener has been removed, so the user is
        // not prompted a second time.
        ApplicationManager.getApplication().invokeLater(() -> ProjectManagerEx.getInstanceEx().closeAndDispose(myProject));
      }
    }
  }

  private void uploadFile(@NotNull ProgressIndicator pi, Pair<RemoteVirtualFile, byte[]> next, RemoteConnection connection) {
    final RemoteVirtualFile file = next.getFirst();
    pi.setText(WDBundle.message("remote.edit.uploading.content.of", file.getPath()));
    final Deployable serverConfig = file.getServerConfig();
    final byte[] content = next.getSecond();
    final FileObject dest = file.getDestination();
    final ExecutionContext context = myQueue.createContext(serverConfig, myProject, pi);
    // Checked before any server work starts, so a cancelled task opens no remote operation.
    pi.checkCanceled();
    // The lambda cannot throw IOException, so the first failure is stored here and examined after
    // the operation returns.
    final Ref<IOException> exceptionHolder = Ref.create();
    // The lambda returns FALSE only when handleChangedRemote stops the upload; after a write
    // failure it still returns TRUE so the error is reported below.
    final boolean triedToUpload = connection.executeServerOperationSilently(()-> {
      OutputStream out = null;
      try {
        DeploymentPathUtils.refreshRemoteFile(dest, context);
        // When the upload is stopped here, out stays null and nothing is written.
        if (handleChangedRemote(dest, file, pi)) return Boolean.FALSE;
        out = dest.getContent().getOutputStream();
        FileTransferUtil.writeContent(content, out, context);
      }
      catch (IOException e) {
        LOG.warn(e);
        exceptionHolder.set(e);
      }
      finally {
        // A failure while closing the stream marks the upload as failed, since buffered writes are
        // committed on close, so the synced content is not updated.
        try {
          if (out != null) {
            out.close();
          }
        }
        catch (IOException e) {
          LOG.warn(e);
          if (exceptionHolder.get() == null) {
            exceptionHolder.set(e);
          }
        }
      }
      return Boolean.TRUE;
    }, pi);
    if (!triedToUpload) {
      return;
    }
    final IOException exception = exceptionHolder.get();
    // The last synced content is updated only when both the write and the close succeeded.
    if (exception == null) {
      file.updateLastSyncedContent(content);
    }
    // Decorators are refreshed after both success and failure.
    RemoteEditEditorDecorator.updateDecorators(file);
    if (exception != null) {
      @NlsContexts.DialogMessage final String message =
        WDBundle.message("remote.edit.failed.to.upload.content.of.remote.file.0.from.server.1.n.2",
                         file.getPath(), file.getServerConfig().getName(), exception.getMessage());
      // The error dialog is posted to the UI thread because this method runs on the task thread.
      UIUtil.invokeLaterIfNeeded(() -> Messages.showErrorDialog(myProject, message, getMessagesTitle()));
    }
    pi.setText("");
  }

  // Returns true if the upload should not proceed because the remote file was deleted or changed.
  private boolean handleChangedRemote(FileObject dest, RemoteVirtualFile file, ProgressIndicator pi) throws IOException {
    // Blocks the task thread until the user answers. Messages.OK is 0, so pressing Upload returns
    // false and the upload proceeds, while Cancel returns true and the upload is skipped.
    if (!dest.exists()) {
      return UIUtil.invokeAndWaitIfNeeded((Computable<Boolean>)() -> 0 != Messages
        .showOkCancelDialog(myProject, WDBundle.message("remote.edit.file.0.was.deleted.on.1.server", file.getName(), file.getServerConfig().getName()),
                     getMessagesTitle(), WDBundle.message("remote.edit.upload"), Messages.getCancelButton(), Messages.getQuestionIcon()));
    }
    else {
      // Reads the bytes currently on the server so isChanged can compare them with the file.
      final byte[] oldContent = FileTransferUtil.getContent(dest, pi);
      if (!file.isChanged(oldContent)) return false;
      // The dialog is posted to the UI thread without waiting for it. This upload is abandoned,
      // and the user's choice decides whether the file is queued again.
      ApplicationManager.getApplication().invokeLater(() -> suggestToMerge(oldContent, file, dest));
      return true;
    }
  }

  private void suggestToMerge(byte[] remoteContent, RemoteVirtualFile file, FileObject dest) {
    final Deployable config = file.getServerConfig();
    final OverwriteRemoteWarningDialog dialog = OverwriteRemoteWarningDialog.createInstance(myConnectionOwner, dest, config, false);
    dialog.setTitle(getMessagesTitle());
    dialog.setSkipActionTitle(CommonBundle.getCancelButtonText());
    dialog.showAndGet();
    final OverwriteRemoteWarningDialog.OverwriteOption result = dialog.getResult();
    switch (result) {
      case OVERWRITE:
        // The remote bytes just read are recorded as last synced before the file is queued for
        // upload again.
        file.updateLastSyncedContent(remoteContent);
        RemoteEditedFilesUploadingService.getInstance(myProject).queueUpload(file);
        break;
      // This option is shown with the Cancel caption; the file stays un-uploaded.
      case SKIP:
        break;
      case MERGE:
        merge(remoteContent, file);
        break;
      default:
        // Any option not handled above is logged as an error, and nothing is uploaded.
        LOG.error("Unexpected result: " + result);
    }
  }

  private void merge(byte[] remoteContent, RemoteVirtualFile file) {
    final byte[] baseContent, lastSyncedContent;
    try {
      // The current local content becomes the middle pane; if it cannot be read, an error is shown
      // and no merge dialog opens.
      baseContent = file.contentsToByteArray();
    }
    catch (IOException e) {
      LOG.warn(e);
      final String message = WDBundle.message("remote.edit.failed.to.upload", file.getPath(), file.getServerConfig().getName());
      UIUtil.invokeLaterIfNeeded(() -> Messages.showErrorDialog(myProject, message, getMessagesTitle()));
      return;
    }
    lastSyncedContent = file.getLastSyncedContent();
    String windowTitle = DiffBundle.message("merge.files.dialog.title");
    List<String> titles = Arrays.asList(WDBundle.message("remote.edit.last.uploaded"), WDBundle.message("remote.edit.current.content"),
                                        WDBundle.message("remote.edit.remote.file.content"));
    // Order matches titles: last uploaded on the left, current local content in the middle, remote
    // content on the right.
    List<byte[]> contents = Arrays.asList(lastSyncedContent, baseContent, remoteContent);
    Consumer<MergeResult> callback = result -> {
      // For any result other than CANCEL, the merged document is saved so the file holds the
      // result. Then the remote bytes are marked as synced and the merged file is queued for
      // upload.
      if (result != MergeResult.CANCEL) {
        Document document = FileDocumentManager.getInstance().getCachedDocument(file);
        if (document != null) {
          FileDocumentManager.getInstance().saveDocument(document);
        }
        file.updateLastSyncedContent(remoteContent);
        RemoteEditedFilesUploadingService.getInstance(myProject).queueUpload(file);
      }

    };
    try {
      TextMergeRequest request = DiffRequestFactory.getInstance().createTextMergeRequest(myProject, file, contents, windowTitle, titles, callback);
      // Replaces the merge dialog's default button captions.
      request.putUserData(DiffUserDataKeysEx.MERGE_ACTION_CAPTIONS, PublishUtils.getMergeResolveCaptions());
      DiffManager.getInstance().showMerge(myProject, request);
    }
    catch (InvalidDiffRequestException e) {
      LOG.error(e);
    }
  }

  public boolean isFinished() {
    return myFinished;
  }

  /**
   * Shared title for the dialogs and error messages this task shows.
   */
  private static @NlsContexts.DialogTitle String getMessagesTitle() {
    return WDBundle.message("remote.edit.remote.file.upload.messages.title");
  }
}
