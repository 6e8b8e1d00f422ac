/*
 * Resolves a conflicting file during deployment by copying it when one side is unchanged and
 * otherwise asking the user to resolve it. execute checks the target side: if it is missing, the
 * user decides whether to copy it again; if it still matches the recorded base revision, a plain
 * copy from the parent class overwrites it. Otherwise both contents are read. When no revision
 * exists and the files already match, only a new base revision is recorded. In the remaining cases
 * a three-way text merge window is opened on the UI thread, and its callback records a fresh base
 * revision unless the user cancels.
 */
package com.jetbrains.plugins.webDeployment.conflicts;

import com.intellij.CommonBundle;
import com.intellij.diff.DiffManager;
import com.intellij.diff.DiffRequestFactory;
import com.intellij.diff.InvalidDiffRequestException;
import com.intellij.diff.merge.MergeResult;
import com.intellij.diff.merge.TextMergeRequest;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Consumer;
import com.jetbrains.plugins.webDeployment.CustomFileSystemException;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import com.jetbrains.plugins.webDeployment.DeploymentRevisionTracker;
import com.jetbrains.plugins.webDeployment.DeploymentRevisionTracker.Revision;
import com.jetbrains.plugins.webDeployment.DeploymentRevisionTrackerBase;
import com.jetbrains.plugins.webDeployment.ExecutionContext;
import com.jetbrains.plugins.webDeployment.FileTransferUtil;
import com.jetbrains.plugins.webDeployment.ProjectDeploymentRevisionTracker;
import com.jetbrains.plugins.webDeployment.TransferOperation;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.AdvancedOptionsConfig;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Operation which performs merge
 */
public class MergeTransferOperation extends TransferOperation.Copy {
  /**
   * Tail length, in characters, that getPresentableUrl aims to keep when shortening a path for the
   * merge window title.
   */
  private static final int MAX_STRING_LENGTH = 10;
  private static final Logger LOG = Logger.getInstance(MergeTransferOperation.class);

  private final FileObject mySource;
  /**
   * Not final because onLocalMove replaces it when a parent folder of the local file is moved;
   * mySource is never rewritten.
   */
  private FileObject myTarget;
  /**
   * Base revision last recorded for this file pair; null means no base exists, which turns on the
   * up-to-date shortcut in execute and makes a missing target copy without asking.
   */
  private final Revision myRevision;

  public MergeTransferOperation(@NotNull FileObject source, @NotNull FileObject target, @Nullable Revision revision) {
    super(source, target);
    mySource = source;
    myTarget = target;
    myRevision = revision;
  }

  /**
   * The target is shown in server path form for server-side modifications and as a local path
   * otherwise, matching whichever side is being written.
   */
  @Override
  public @NlsContexts.ProgressText String getProgressText(ExecutionContext context) {
    return WDBundle.message("merging.0",
                          context.isServerSideModification() ? context.getServer().getPresentablePath(myTarget)
                                                             : DeploymentPathUtils.getLocalPath(myTarget));
  }

  /**
   * Both paths follow the direction: for server-side modifications the target is remote and the
   * source local, and the reverse otherwise.
   */
  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) String getDetailedText(ExecutionContext context) {
    if (context.isServerSideModification()) {
      return WDBundle.message("merging.0.with.1",
                              context.getServer().getPresentablePath(myTarget),
                              DeploymentPathUtils.getLocalPath(mySource));
    }
    return WDBundle.message("merging.0.with.1", DeploymentPathUtils.getLocalPath(myTarget),
                            context.getServer().getPresentablePath(mySource));
  }

  /**
   * Order matters here: the existence check comes first, the base-revision comparison can
   * short-circuit to a plain copy, and both files are read only when a merge or up-to-date check
   * is actually needed.
   */
  @Override
  public void execute(final ExecutionContext context) throws FileSystemException {
    if (!myTarget.exists()) {
      targetNotExist(context);
      return;
    }

    final boolean justLoad;
    try {
      // True only when a base revision exists and the target still equals it, meaning the target
      // side is unchanged since the last sync, so it can simply be overwritten.
      justLoad = myRevision != null &&
                 RemoteChangeNotifier.isFileEqualToRevision(myTarget, myRevision, context);
    } catch (IOException e) {
      LOG.warn(e);
      throw new CustomFileSystemException(WDBundle.message(context.isServerSideModification() ? "failed.to.load.remote.file.0.content"
                                                                                              : "failed.to.load.local.file.0.content",
                                                           myTarget.getName().getPath()));
    }
    if (justLoad) {
      super.execute(context);
      return;
    }

    // The local side is the source for server-side modifications and the target otherwise; it must
    // resolve to a file in the IDE's virtual file system, because the revision tracker and merge
    // window work on that file.
    final FileObject localFile = context.isServerSideModification() ? mySource : myTarget;
    final URL url = localFile.getURL();
    final VirtualFile fileByURL = VfsUtil.findFileByURL(url);
    LOG.assertTrue(fileByURL != null, "Failed to find file with url " + url);

    // Local content read failures are reported as local and remote ones as remote. The flag follows
    // whichever side is local.
    final byte[] targetFileContent = getContent(myTarget, !context.isServerSideModification(), context.getProgressIndicator());
    final Project project = context.getProject();
    final byte[] sourceFileContent = getContent(mySource, context.isServerSideModification(), context.getProgressIndicator());
    // Checked after both potentially slow reads and before any revision is written or UI is shown,
    // so a cancelled task leaves no side effects.
    context.getProgressIndicator().checkCanceled();

    // With a recorded revision this shortcut is skipped and differing files go straight to the
    // merge window, even if they happen to be equal by timestamp.
    if (myRevision == null && isFileUpToDate(context, sourceFileContent, targetFileContent)) {
      createNewRevision(sourceFileContent, mySource, fileByURL, project, context.getServer());
      if (project != null && !project.isDefault()) {
        RemoteChangeNotifier.getInstance(project).updateNotifications(fileByURL, context.getConfig(), context.getServer());
      }
      LOG.debug("Up-to-date, creating revision: " + fileByURL.getPath());
      context.console(WDBundle.message("equal.content.just.making.revision"), ConsoleViewContentType.NORMAL_OUTPUT);
      context.incCounter("transfer.details.upToDate");
      return;
    }

    mergeFiles(context, fileByURL, targetFileContent, sourceFileContent);
  }

  /**
   * Blocks the transfer thread until the UI lambda finishes, then reports the outcome to the
   * console and statistics and refreshes remote-change notifications in either case.
   */
  private void mergeFiles(@NotNull ExecutionContext context,
                          @NotNull VirtualFile fileByURL,
                          byte @NotNull [] targetFileContent,
                          byte @NotNull [] sourceFileContent) {
    final Ref<Boolean> result = new Ref<Boolean>();
    final Project project = context.getProject();
    // The merge request and window are created on the UI thread; invokeAndWait makes the transfer
    // thread wait, and NON_MODAL lets it run even while no modal dialog is open.
    ApplicationManager.getApplication().invokeAndWait(() -> {
      // Left is always the local content and right the remote content: for server-side
      // modifications the source is local, otherwise the target is.
      byte[] leftContent = context.isServerSideModification() ? sourceFileContent : targetFileContent;
      byte[] rightContent = context.isServerSideModification() ? targetFileContent : sourceFileContent;
      TextMergeRequest diffData = createMergeRequest(leftContent, rightContent, myRevision, fileByURL, context.getServer(), project,
                                                     result);
      // diffData is null when the request factory rejected the contents; no window opens, result
      // stays unset and the file is reported as skipped.
      if (diffData != null) {
        DiffManager.getInstance().showMerge(project, diffData);
      }
    }, ModalityState.NON_MODAL);
    // Identity comparison against Boolean.TRUE treats an unset Ref (null) the same as a cancel.
    if (Boolean.TRUE == result.get()) {
      final String message = WDBundle.message("file.merged", fileByURL.getPath());
      context.console(message, ConsoleViewContentType.NORMAL_OUTPUT);
      LOG.debug("Merged by user: " + fileByURL.getPath());
      context.incCounter("transfer.details.merged");
    }
    else {
      final String message = WDBundle.message("file.merge.skipped", fileByURL.getPath());
      context.console(message, ConsoleViewContentType.NORMAL_OUTPUT);
      LOG.debug("Merge skipped by user: " + fileByURL.getPath());
      context.incCounter("transfer.details.skippedByUser");
    }

    // Only real, non-default projects have their notifications refreshed.
    if (project != null && !project.isDefault()) {
      RemoteChangeNotifier.getInstance(project).updateNotifications(fileByURL, context.getConfig(), context.getServer());
    }
  }

  /**
   * Wraps read failures in a CustomFileSystemException whose message says whether the local or the
   * remote copy failed, keeping the original exception only in the log.
   */
  private static byte @NotNull [] getContent(FileObject file, boolean isLocal, ProgressIndicator pi) throws CustomFileSystemException {
    final byte[] content;
    try {
      content = FileTransferUtil.getContent(file, pi);
    }
    catch (IOException e) {
      LOG.warn(e);
      throw new CustomFileSystemException(WDBundle.message(isLocal ? "failed.to.load.local.file.0.content" : "failed.to.load.remote.file.0.content", file.getName().getPath()));
    }
    return content;
  }

  /**
   * A missing target is copied over without asking when there is no base revision; with one, the
   * user confirms on the UI thread, and a No answer counts the file as skipped by the user.
   */
  private void targetNotExist(final ExecutionContext context) throws FileSystemException {
    final Ref<Boolean> load = new Ref<Boolean>();
    if (load.get() == null && myRevision != null) {
      ApplicationManager.getApplication().invokeAndWait(() -> {
        String message = context.isServerSideModification()
                         ? WDBundle.message("deployed.file.0.was.deleted.and.corresponding.local.file.was.changed.upload.it",
                                            context.getServer().getPresentablePath(myTarget))
                         : WDBundle.message("local.file.0.was.deleted.and.corresponding.deployed.file.was.changed.download.it",
                                            DeploymentPathUtils.getLocalPath(myTarget));
        String title = context.isServerSideModification() ? WDBundle.message("upload.to.0", context.getServer().getName())
                                                          : WDBundle.message("update.from.0", context.getServer().getName());
        // Buttons are Yes at index 0 (also the default) and No at index 1; only a return of 0
        // means copy, so any other code counts as No.
        final int loadCode = Messages.showDialog(context.getProject(),
                                                 message,
                                                 title,
                                                 new String[]{CommonBundle.getYesButtonText(), CommonBundle.getNoButtonText()},
                                                 0,
                                                 Messages.getQuestionIcon());
        load.set(0 == loadCode);
      }, ModalityState.NON_MODAL);
    }

    if (myRevision == null || Boolean.TRUE == load.get()) {
      super.execute(context);
    }
    else {
      String message = WDBundle.message("file.skipped", context.isServerSideModification() ? context.getServer().getPresentablePath(myTarget)
                                                                                           : DeploymentPathUtils.getLocalPath(myTarget));
      context.console(message, ConsoleViewContentType.NORMAL_OUTPUT);
      context.incCounter("transfer.details.skippedByUser");
    }
  }

  /**
   * The two content arrays are used only in byte-comparison mode; in timestamp mode the files are
   * compared by modification time and size instead.
   */
  private boolean isFileUpToDate(ExecutionContext context, byte[] remoteFileContent, byte[] localFileContent) throws FileSystemException {
    if (context.getConfig().getPromptOnRemoteOverwrite() == PublishConfig.PromptOnRemoteOverwrite.CHECK_TIMESTAMP) {
      final boolean accurateTimestamp = context.getServer().getAccurateTimestamps() != AdvancedOptionsConfig.AccurateTimestamps.NEVER;
      final long currentRemoteTimestamp = FileTransferUtil.getLastModifiedTime(mySource.getContent(), accurateTimestamp);
      final long currentLocalTimestamp = FileTransferUtil.getLastModifiedTime(myTarget.getContent(), accurateTimestamp);

      // Timestamps may differ by the sum of both file systems' modification-time accuracies; for
      // example, accuracies of 1000 and 0 ms allow up to a one-second gap, and the sizes must also
      // match.
      return TransferOperation.areTimestampsEqual(currentLocalTimestamp, currentRemoteTimestamp,
                                                     mySource.getFileSystem().getLastModTimeAccuracy () + myTarget.getFileSystem().getLastModTimeAccuracy() )
             && mySource.getContent().getSize() == myTarget.getContent().getSize();

    } else {
      return Arrays.equals(remoteFileContent, localFileContent);
    }
  }

  /**
   * Always names the target by its local path form, whatever the transfer direction.
   */
  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getErrorMessage(ExecutionContext context,
                                                                                           @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String reason) {
    final String message = WDBundle.message("failed.to.merge.file.0.1", DeploymentPathUtils.getLocalPath(myTarget), reason);
    return message;
  }

  /**
   * Keeps myTarget pointing at the moved location so that later execution and messages use the new
   * path.
   */
  @Override
  public void onLocalMove(FileObject sourceFrom, FileObject sourceTo) throws FileSystemException {
    myTarget = updateOnParentMove(myTarget, sourceFrom, sourceTo);
  }

  /**
   * Stores the given content as the base revision of localFile, keyed by its path and a clone of
   * server, so later runs can tell which side changed since this point.
   */
  private static void createNewRevision(final byte [] remoteFileContent,
                                        final FileObject remoteItem,
                                        final VirtualFile localFile, Project project,
                                        final Deployable server) {
    final DeploymentRevisionTracker tracker = ProjectDeploymentRevisionTracker.getInstance(project);
    // Content larger than the tracker's size limit gets no base revision and only a warning, so
    // the next run for this file will merge again instead of copying.
    if (remoteFileContent.length <=DeploymentRevisionTrackerBase.MAX_FILE_SIZE) {
      try {
        // The factory computes the timestamp from remoteItem when the tracker invokes it; an
        // IOException it throws is caught below, logged, and leaves no revision.
        ThrowableComputable<Revision, IOException> revisionFactory = () -> {
          final boolean accurate = server.getAccurateTimestamps() != AdvancedOptionsConfig.AccurateTimestamps.NEVER;
          return new Revision(FileTransferUtil.getLastModifiedTime(remoteItem.getContent(), accurate), remoteFileContent);
        };

        tracker.putBaseRevision(localFile.getPath(), server.clone(), revisionFactory);
      }
      catch (IOException e) {
        LOG.warn("Failed to load content of remote file " + remoteItem.getName().getPath(), e);
      }
    } else {
      LOG.warn("File " + localFile.getPath() + "  is larger than " + DeploymentRevisionTrackerBase.MAX_FILE_SIZE +
               " bytes, its base revision will not be stored");
    }
  }

  /**
   * Builds a three-way merge of local, base and remote content shown in the local file's editor;
   * returns null, after logging an error, if the platform rejects the request.
   */
  @Nullable
  private TextMergeRequest createMergeRequest(final byte @NotNull [] localFileContent,
                                              final byte @NotNull [] remoteContentBytes,
                                              final @Nullable Revision revision,
                                              final @NotNull VirtualFile localFile,
                                              final @NotNull Deployable server,
                                              final @Nullable Project project,
                                              final @NotNull Ref<Boolean> successRef) {

    // Without a base revision the local content doubles as the base, so the local side shows no
    // changes against it and every difference appears on the remote side.
    final byte[] middleContent = revision == null ? localFileContent : revision.content;

    final String windowTitle = WDBundle.message("title.merge.file.0.1", getPresentableUrl(localFile), server.getName());
    final List<String> titles = Arrays.asList(
      WDBundle.message("local.file"),
      WDBundle.message("merge.on.upload.result.title"),
      WDBundle.message("remote.file")
    );

    final List<byte[]> byteContents = Arrays.asList(localFileContent,middleContent,remoteContentBytes);

    // Runs when the merge window closes: the merged text is saved to disk first, and a base
    // revision is recorded from the remote bytes unless the user cancelled.
    Consumer<MergeResult> callback = (mergeResult) -> {
      Document document = FileDocumentManager.getInstance().getCachedDocument(localFile);
      if (document != null) {
        FileDocumentManager.getInstance().saveDocument(document);
      }

      // Recording the remote bytes as the base means a later run that finds the remote file
      // unchanged compares against what the user merged with.
      if (mergeResult != MergeResult.CANCEL) {
        createNewRevision(remoteContentBytes, mySource, localFile, project, server);
      }
      successRef.set(mergeResult != MergeResult.CANCEL);
    };
    try {
      return DiffRequestFactory.getInstance().createTextMergeRequest(project, localFile, byteContents, windowTitle, titles, callback);
    } catch (InvalidDiffRequestException e) {
      LOG.error(e);
    }
    return null;
  }

  /**
   * Cuts the path at the first separator within the last MAX_STRING_LENGTH characters, or at the
   * last separator if none is there. For "/home/u/project/src/index.php" (29 characters) the
   * search starts at index 19, finds '/' there and gives ".../index.php"; paths of 10 characters
   * or fewer, or with no separator at all, are left unchanged.
   */
  private static String getPresentableUrl(VirtualFile localFile) {
    String presentableUrl = localFile.getPresentableUrl();
    if (presentableUrl.length() > MAX_STRING_LENGTH) {
      final int beginning = presentableUrl.length() - MAX_STRING_LENGTH;

      int slashIndex = presentableUrl.indexOf('/', beginning);
      if (slashIndex == -1) {
        slashIndex = presentableUrl.lastIndexOf('/');
      }

      int backslashIndex = presentableUrl.indexOf('\\', beginning);
      if (backslashIndex == -1) {
        backslashIndex = presentableUrl.lastIndexOf('\\');
      }

      int index;
      // With both '/' and '\' present, the earlier index wins and keeps the longer tail; if only
      // one kind exists, max picks the index that is not -1.
      if (slashIndex != -1 && backslashIndex != -1) {
        index = Math.min(slashIndex,backslashIndex);
      } else {
        index = Math.max(slashIndex, backslashIndex);
      }


      if (index != -1) {
        presentableUrl = "..." + presentableUrl.substring(index);
      }
    }
    return presentableUrl;
  }

  /**
   * Uses the target's local path form and the source's raw name path, unlike the direction-aware
   * texts above.
   */
  @Override
  public String toString() {
    return WDBundle.message("merging.0.with.1",
                          DeploymentPathUtils.getLocalPath(myTarget),
                          mySource.getName().getPath());
  }
}
