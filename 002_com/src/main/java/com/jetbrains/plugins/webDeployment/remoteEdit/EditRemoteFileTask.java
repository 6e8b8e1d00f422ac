/*
 * Opens a remote deployment file in the editor as a background task that runs against a remote
 * connection. executeOperations first resolves the file from a path when only a path was given. It
 * then checks on the UI thread that the file type is known and reuses an editor copy already open
 * for the file's URL. Otherwise it follows symbolic links, asking whether to edit the destination
 * and re-running itself on it, downloads the bytes off the UI thread, and later builds the
 * in-memory remote file, opens it and pins its tab. The connection field is overwritten on each
 * run and handed back to the base class through getExistingConnection.
 */
package com.jetbrains.plugins.webDeployment.remoteEdit;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.fileEditor.impl.EditorWindow;
import com.intellij.openapi.fileEditor.impl.EditorWindowHolder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Ref;
import com.intellij.ui.ComponentUtil;
import com.jetbrains.plugins.webDeployment.ConnectionOwnerFactory;
import com.jetbrains.plugins.webDeployment.DeploymentMode;
import com.jetbrains.plugins.webDeployment.DeploymentRevisionTracker;
import com.jetbrains.plugins.webDeployment.ExecutionContextBase;
import com.jetbrains.plugins.webDeployment.FileTransferUtil;
import com.jetbrains.plugins.webDeployment.PublishUtils;
import com.jetbrains.plugins.webDeployment.RemoteHostTask;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import com.jetbrains.plugins.webDeployment.remoteEdit.fs.RemoteDeploymentFileSystem;
import com.jetbrains.plugins.webDeployment.remoteEdit.fs.RemoteVirtualFile;
import com.jetbrains.plugins.webDeployment.ui.DeploymentNotifier;
import com.jetbrains.plugins.webDeployment.ui.WebServerToolWindowFactory;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;

import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class EditRemoteFileTask extends RemoteHostTask {
  private static final Logger LOG = Logger.getInstance(EditRemoteFileTask.class);
  private final boolean myRequestFocus;
  /**
   * Starts as the caller's already-open connection, which may be null, and is replaced by the
   * connection the task actually runs with; the constructed remote file is given this same
   * connection.
   */
  private RemoteConnection myConnection;
  /**
   * Null until resolved from myRemotePath in executeOperations; replaced by the link destination
   * when a symlink is followed.
   */
  private FileObject myRemoteFile;
  private final WebServerConfig.RemotePath myRemotePath;
  /**
   * Set only by initFromFile, and used in the balloons and dialogs shown after that point.
   */
  private String myPresentablePath;
  @Nullable private final String myPresentableServerName;

  /**
   * At least one of file and remotePath must be non-null, which the assertion enforces; when file
   * is given, executeOperations never consults remotePath.
   */
  EditRemoteFileTask(boolean requestFocus,
                     @NotNull final Project project,
                     @NotNull final Deployable server,
                     @Nullable final FileObject file,
                     @Nullable final WebServerConfig.RemotePath remotePath,
                     @Nullable final RemoteConnection openConnection,
                     @Nullable final String presentableServerName) {
    super(project, ConnectionOwnerFactory.createConnectionOwner(project), server, PublishConfig.getInstance(project),
          WDBundle.message("remote.edit.downloading.content"), true, DeploymentRevisionTracker.DEAF, DeploymentMode.CUSTOM);
    myRequestFocus = requestFocus;
    myConnection = openConnection;
    myPresentableServerName = presentableServerName;
    LOG.assertTrue(file != null || remotePath != null);
    myRemoteFile = file;
    myRemotePath = remotePath;
  }

  /**
   * Makes file current and derives both the task title and the path shown in messages from the
   * server's remote path for it; called again with the link destination when a symlink is
   * followed.
   */
  private void initFromFile(final FileObject file, @NotNull final Deployable server) {
    myRemoteFile = file;
    final WebServerConfig.RemotePath wideRemotePath = server.getRemotePath(myRemoteFile);
    setTitle(WDBundle.message("loading.content.of", wideRemotePath));
    myPresentablePath = wideRemotePath.path;
  }

  @Override
  protected boolean executeOperations(final ExecutionContextBase context, final RemoteConnection connection) {
    // Stored so that getExistingConnection returns the connection in use, including for the
    // recursive call made from tryHandlingAsSymbolicLink.
    myConnection = connection;

    final byte[] remoteBytes;

    try {
      context.getProgressIndicator().checkCanceled();
      
      // Only the path-based construction leaves the file unset; the lookup happens here, on the
      // live connection, with refreshUpRecursively set to true.
      if (myRemoteFile == null) {
        myRemoteFile = context.findRemoteFile(myRemotePath, true);

        if (myRemoteFile == null || !myRemoteFile.exists()) {
          showBalloon(MessageType.WARNING, WDBundle.message("remote.file.does.not.exist", myRemotePath.path), false);
          return false;
        }
      }

      context.getProgressIndicator().checkCanceled();

      // Links skip the type check; when a link is followed, the recursive call runs the check on
      // the destination, which by then is not a link.
      final boolean symbolicLink = myRemoteFile.isSymbolicLink();
      if (!symbolicLink) {
        final Ref<Boolean> isKnownFileType = Ref.create(false);
        // Runs on the application thread and blocks this task until the answer is stored in the
        // Ref; a false answer ends the task without opening anything.
        ApplicationManager.getApplication().invokeAndWait(() -> {
          isKnownFileType.set(EditRemoteFileAction.ensureFileTypeKnown(myProject, myRemoteFile.getName().getBaseName()));
        });
        if (!isKnownFileType.get()) {
          return false;
        }
      }

      context.getProgressIndicator().checkCanceled();

      initFromFile(myRemoteFile, context.getServer());

      context.getProgressIndicator().checkCanceled();

      final String url = RemoteDeploymentFileSystem.constructURL(myRemoteFile, context.getServer());

      // If an editor copy for this URL is already open, it is brought forward and nothing is
      // downloaded.
      final var isOpened = Ref.<Boolean>create(false);
      ApplicationManager.getApplication().invokeAndWait(() -> {
        final RemoteVirtualFile createdFile = RemoteDeploymentFileSystem.getInstance().checkAndGetFileIfOpened(url);
        if (createdFile != null) {
          // Always requests focus, unlike the freshly downloaded path, which honours
          // myRequestFocus.
          openFile(createdFile, true, getProject());
        }
        isOpened.set(createdFile != null);
      });

      if (isOpened.get()) {
        return true;
      }

      // Needed for a file passed to the constructor, whose existence has not been checked; a file
      // found by path was already checked above.
      if (!myRemoteFile.exists()) {
        showBalloon(MessageType.WARNING, WDBundle.message("remote.file.does.not.exist", myPresentablePath), false);
        return false;
      }
      
      // Null means the file is read as it stands: it is not a link, or its link chain has no
      // destination or loops. A non-null value is the task's result.
      Boolean handledAsLink = tryHandlingAsSymbolicLink(context);
      if (handledAsLink != null) return handledAsLink;

      context.getProgressIndicator().setText(WDBundle.message("remote.edit.getting.content.of.0", myPresentablePath));
      remoteBytes = FileTransferUtil.getContent(myRemoteFile, null);

      context.getProgressIndicator().checkCanceled();
    } catch (IOException e) {
      LOG.warn(e);
      showBalloon(MessageType.ERROR, WDBundle.message("could.not.load.remote.file.content", myPresentablePath,
                                                      PublishUtils.getMessage(e, false)), false);
      return false;
    }

    // Builds the remote virtual file and opens it later on the UI thread, skipped if the project
    // is disposed first; the task reports success as soon as this is queued.
    ApplicationManager.getApplication().invokeLater(() -> {
      final RemoteVirtualFile file = RemoteDeploymentFileSystem.getInstance().constructFileByNodeServerAndContent(
        myRemoteFile, context.getServer(), remoteBytes, getExistingConnection(), myPresentableServerName);
      openFile(file, myRequestFocus, getProject());
    }, getProject().getDisposed());
    return true;
  }

  /**
   * Returns null when the file is not a link, when a link in the chain has no destination, or when
   * the chain revisits a name. Returns false when resolving fails, after an info dialog, or when
   * the user declines. Otherwise it returns the result of re-running executeOperations on the
   * destination. Example: for a -> b -> c with c a plain file, visited becomes {a, b, c}, the loop
   * stops at c and the user is asked about c.
   */
  @Nullable
  private Boolean tryHandlingAsSymbolicLink(final ExecutionContextBase context) throws FileSystemException {
    if (!myRemoteFile.isSymbolicLink()) return null;

    FileObject destination = null;
    final Set<FileName> visited = new HashSet<>();
    visited.add(myRemoteFile.getName());
    // follow the chain of links to the final destination
    while (true) {
      try {
        // Stops once a non-link is reached. A chain that links back to an earlier link has no
        // destination and is treated like one.
        if (destination != null && !destination.isSymbolicLink()) break;
        // The first pass resolves the original file; each later pass resolves the previous
        // destination.
        destination = FileTransferUtil.getLinkDestination(destination == null ? myRemoteFile : destination);
        if (destination == null) return null;
        if (!visited.add(destination.getName())) return null;
      } catch (Exception e) {
        LOG.warn(e);
        ApplicationManager.getApplication().invokeLater(
          () -> Messages.showInfoMessage(myProject,
                                         WDBundle.message(
                                           "remote.edit.remote.file.0.is.a.symlink.and.the.destination.failed.to.be.found.1",
                                           myPresentablePath, PublishUtils.getMessage(e, false)), getMessageDialogTitle()));
        return false;
      }
    }
    final String destinationPresentablePath = context.getServer().getPresentablePath(destination);
    // ask whether to open the link destination
    final var openLinkedFileRef = new Ref<Integer>();
    // Shown with the progress indicator's modality state and waited on; the answer decides whether
    // the destination replaces the current file.
    ApplicationManager.getApplication().invokeAndWait(
      () -> openLinkedFileRef.set(
        Messages.showYesNoDialog(myProject,
                                 WDBundle.message(
                                   "remote.edit.remote.file.0.is.a.symlink.ndo.you.want.to.edit.destination.1",
                                   myPresentablePath, destinationPresentablePath),
                                 getMessageDialogTitle(), Messages.getQuestionIcon())), context.getProgressIndicator().getModalityState());

    final int openLinkedFile = openLinkedFileRef.get();

    if (openLinkedFile == Messages.NO) return false;
    initFromFile(destination, context.getServer());
    // Re-enters executeOperations with the destination current, so the type check, the open-copy
    // lookup and the download all apply to it.
    return executeOperations(context, getExistingConnection());
  }

  /**
   * navigateInEditor returns false when no editor could show the file, and the user is then told
   * its type is unsupported; a successful open pins the tab.
   */
  private static void openFile(final RemoteVirtualFile createdFile, boolean focus, @NotNull Project project) {
    final boolean opened = new OpenFileDescriptor(project, createdFile).navigateInEditor(project, focus);

    if (!opened) {
      Messages.showInfoMessage(project,
                               WDBundle
                                 .message("remote.edit.can.not.open.remote.file.0.in.editor.file.type.1.is.not.supported",
                                          createdFile.getName(), createdFile.getFileType().getName()),
                               getMessageDialogTitle());
    }
    else {
      pinEditor(createdFile, project);
    }
  }

  /**
   * Walks from the selected editor's Swing component up to its EditorWindowHolder to reach the
   * editor window, and returns quietly if any step finds nothing or the file has no tab in that
   * window.
   */
  private static void pinEditor(@NotNull RemoteVirtualFile file, @NotNull Project project) {
    FileEditorManager fem = FileEditorManager.getInstance(project);
    final FileEditor editor = fem.getSelectedEditor(file);
    if (editor == null) return;

    final JComponent component = editor.getComponent();
    final EditorWindowHolder holder = ComponentUtil.getParentOfType(EditorWindowHolder.class, component);
    if (holder == null) return;

    final EditorWindow editorWindow = holder.getEditorWindow();

    final boolean fileInTab = editorWindow.isFileOpen(file);
    if (!fileInTab) return;
    editorWindow.setFilePinned(file, true);
  }

  @Override
  @Nullable
  protected RemoteConnection getExistingConnection() {
    return myConnection;
  }

  @Override
  protected DeploymentNotifier.ToolWindowIdProvider getBalloonAnchor() {
    return WebServerToolWindowFactory.SERVER_BROWSER_TOOLWINDOW_ID_PROVIDER;
  }

  @NlsContexts.DialogTitle
  private static String getMessageDialogTitle() {
    return WDBundle.message("remote.edit.message.title");
  }
}
