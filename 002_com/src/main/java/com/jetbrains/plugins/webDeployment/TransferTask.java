/*
 * Runs a batch of file transfer operations over a remote connection and reports progress, console
 * output and a final summary balloon. executeOperations resolves the remote root and builds an
 * ExecutionContext that feeds counters, byte totals, console lines and balloons back into this
 * task. It then asks the subclass to prepare operations and pulls them one at a time through
 * getNextOperation until it returns null. The context also decides whether an existing file may be
 * overwritten: it asks the user about local overwrites, or compares the remote file with the
 * tracked base revision (with an optional three-way merge) for server-side modifications.
 * ListBased takes its operations from a list built once in prepareOperations, which must run
 * before its list-based methods.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.diff.DiffManager;
import com.intellij.diff.DiffRequestFactory;
import com.intellij.diff.InvalidDiffRequestException;
import com.intellij.diff.merge.MergeResult;
import com.intellij.diff.merge.TextMergeRequest;
import com.intellij.diff.util.DiffUserDataKeysEx;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.history.LocalHistory;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.diff.DiffBundle;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ssh.interaction.ConnectionOwner;
import com.intellij.util.Consumer;
import com.intellij.util.WaitForProgressToShow;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xmlb.XmlSerializer;
import com.jetbrains.plugins.webDeployment.config.AdvancedOptionsConfig;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import com.jetbrains.plugins.webDeployment.ui.OverwriteRemoteWarningDialog;
import com.jetbrains.plugins.webDeployment.ui.OverwriteRemoteWarningDialog.OverwriteOption;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Supplier;

import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses supply the operations and the step counts used for progress; the counters below are
 * shared between the per-run context and the result-message methods.
 */
public abstract class TransferTask extends RemoteHostTask {
  private static final Logger LOG = Logger.getInstance(TransferTask.class);

  private final boolean myIsServerSideModification;
  private final boolean myUpdateLocalHistory;
  protected final PublishConfig myPublishConfig;
  private final boolean myCancellable;

  /**
   * Counts per category, keyed by a message bundle key that is also used as the text key in the
   * summary; the case-insensitive TreeMap lists categories alphabetically and merges keys that
   * differ only in case.
   */
  protected final Map<String, Integer> myProcessedCounters = new TreeMap<>(String::compareToIgnoreCase);
  /**
   * Incremented by every incCounter call, including the excluded-path entries counted during
   * preparation, so it can exceed the number of executed operations.
   */
  protected int myTotalProcessed = 0;
  /**
   * Number of operations whose FileSystemException was tolerated so the loop could continue.
   */
  protected int myFailed = 0;
  /**
   * Sum of the sizes reported through incBytesTransmitted; the summary uses it for the transfer
   * speed.
   */
  private long myTotalSize = 0;

  public TransferTask(@Nullable Project project,
                      @NotNull ConnectionOwner connectionOwner,
                      boolean serverSideModification,
                      final PublishConfig publishConfig,
                      final Deployable webServerConfig,
                      @NlsContexts.ProgressTitle String title,
                      final boolean updateLocalHistory,
                      boolean background,
                      final boolean cancellable,
                      @NotNull DeploymentRevisionTracker revisionTracker) {
    // Defaults to DeploymentMode.CUSTOM, the only mode in which the overwrite prompts below are
    // shown.
    this(project, connectionOwner, serverSideModification, publishConfig, webServerConfig, title, updateLocalHistory, background,
         cancellable, revisionTracker, DeploymentMode.CUSTOM);
  }

  public TransferTask(@Nullable Project project,
                      @NotNull ConnectionOwner connectionOwner,
                      boolean serverSideModification,
                      final PublishConfig publishConfig,
                      final Deployable webServerConfig,
                      @NlsContexts.ProgressTitle String title,
                      final boolean updateLocalHistory,
                      boolean background,
                      final boolean cancellable,
                      @NotNull DeploymentRevisionTracker revisionTracker,
                      DeploymentMode mode) {
    super(project, connectionOwner, webServerConfig, publishConfig, title, background, revisionTracker, mode);
    myIsServerSideModification = serverSideModification;
    myUpdateLocalHistory = updateLocalHistory;
    myCancellable = cancellable;
    // Stores the result of clone() rather than the passed instance; the context and the summary
    // read this stored config.
    myPublishConfig = publishConfig.clone();
  }

  protected boolean isServerSideModification() {
    return myIsServerSideModification;
  }

  protected abstract boolean isMultipleOperations();

  /**
   * Returning false means there is nothing to transfer; executeOperations then reports that and
   * returns true without running the loop.
   */
  protected abstract boolean prepareOperations(final ExecutionContext context) throws FileSystemException;

  /**
   * Returning null ends the execution loop.
   */
  @Nullable
  protected abstract TransferOperation getNextOperation();

  /**
   * Together with getTotalStepsNumber this drives the progress fraction, computed as (done +
   * currentFraction) / total.
   */
  protected abstract int getDoneStepsNumber();

  protected abstract int getTotalStepsNumber();

  /**
   * Called once after the loop with myTotalProcessed and myFailed.
   */
  protected abstract void assertAllExecuted(final int operationsSeen, final int failed);

  /**
   * Returns false when collecting files fails or an operation error aborts the run, true when
   * there is nothing to transfer, and otherwise whether at least one item was counted.
   */
  @Override
  protected boolean executeOperations(final ExecutionContextBase contextBase, final RemoteConnection connection) {
    // The total time includes root resolution and file collection; the transfer time measured
    // later excludes them.
    final long start = System.currentTimeMillis();

    ExecutionContext context;
    boolean notEmpty;
    try {
      // A FileSystemException from resolving the root is handled by the same catch as preparation
      // errors.
      final FileObject remoteRoot = connection.resolveRoot();

      context = new ExecutionContext() {

        // Starts as AlwaysAsk and is replaced by ALWAYS/NEVER answers or by
        // setIgnoreOverwritingStrategy; the context is created per call, so the choice lasts for
        // this run only.
        @NotNull private IgnoreOverwritingStrategy myIgnoreOverwriteStrategy = AlwaysAsk.INSTANCE;
        // Remembered answer from the remote overwrite dialog, set only when its remember option is
        // ticked; null means ask for each file.
        private OverwriteOption myOverwriteOption;

        @Override
        public PublishConfig getConfig() {
          return myPublishConfig;
        }

        @Override
        public void incCounter(final String title) {
          // Each call adds one to the category count, starting at 1 for a new title, and one to
          // the overall total.
          Integer value = myProcessedCounters.get(title);
          if (value == null) {
            value = 1;
          } else {
            value++;
          }
          myProcessedCounters.put(title, value);
          myTotalProcessed++;
        }

        @Override
        public void incBytesTransmitted(final long size) {
          myTotalSize += size;
        }

        @Override
        public void console(final String message, final ConsoleViewContentType type) {
          TransferTask.this.print(message, type);
        }

        @Override
        public boolean isMultipleOperations() {
          return TransferTask.this.isMultipleOperations();
        }

        @Override
        public void showBalloon(@NlsContexts.NotificationContent String message, MessageType type) {
          TransferTask.this.showBalloon(type, message, false);
        }

        @Override
        public boolean promptForOverwrite(@Nullable FileObject source, @NotNull FileObject target) throws IOException {
          // A null answer from the strategy means undecided, and the user is asked. A server-side
          // modification checks the remote target; otherwise the local file named by target is the
          // one being overwritten.
          IgnoreOverwritingStrategy strategy = myIgnoreOverwriteStrategy;
          if (isServerSideModification()) {
            Boolean ignore = strategy.ignoreRemoteOverwriting(target);
            return ignore != null ? ignore : promptForRemoteOverwrite(source, target);
          }

          Boolean ignore = strategy.ignoreLocalOverwriting(target);
          return ignore != null ? ignore : promptForLocalOverwrite(target.getName());
        }

        private boolean promptForLocalOverwrite(@NotNull FileName name) {
          // Prompts only in CUSTOM mode with local prompting enabled; otherwise the overwrite goes
          // ahead (true).
          if (myDeploymentMode == DeploymentMode.CUSTOM && myPublishConfig.isPromptOnLocalOverwrite()) {
            Ref<Integer> result = new Ref<>();
            Runnable showDialog = () -> {
              String fileName = DeploymentPathUtils.getLocalPath(name);
              // Messages.showDialog returns the index of the chosen button, and the buttons are
              // listed in enum ordinal order, so fromOrdinal maps the index back to an option.
              result.set(Messages.showDialog(myProject, WDBundle.message("overwrite.local.dialog.text", fileName),
                                             WDBundle.message("overwrite.local.dialog.title", getServer().getName()),
                                             OverwriteOptions.getNames(), OverwriteOptions.YES.ordinal(),
                                             Messages.getWarningIcon()));
            };
            // Runs the dialog on the UI thread and waits, so result is filled before it is read
            // below.
            WaitForProgressToShow.runOrInvokeAndWaitAboveProgress(showDialog);

            OverwriteOptions enumValue = OverwriteOptions.fromOrdinal(result.get());
            if (enumValue != null) {
              switch (enumValue) {
                case YES:
                  return true;
                case NO:
                  return false;
                case ALWAYS:
                  // ALWAYS and NEVER wrap the current strategy with the chosen answer, so later
                  // files can be decided without asking again.
                  myIgnoreOverwriteStrategy = new PreserveRemoteChangeLocal(myIgnoreOverwriteStrategy, /*overwrite*/true);
                  return true;
                case NEVER:
                  myIgnoreOverwriteStrategy = new PreserveRemoteChangeLocal(myIgnoreOverwriteStrategy, /*overwrite*/false);
                  return false;
                case CANCEL:
                  break;
              }
            }
            // Reached by CANCEL or by an index with no matching option; the
            // ProcessCanceledException aborts the whole task rather than just this file.
            throw new ProcessCanceledException();
          }
          else {
            return true;
          }
        }

        private boolean promptForRemoteOverwrite(FileObject source, FileObject target) throws IOException {
          // The remote check needs a local source, prompting enabled and CUSTOM mode; in every
          // other case the remote file is overwritten.
          if (source != null &&
              myPublishConfig.getPromptOnRemoteOverwrite() != PublishConfig.PromptOnRemoteOverwrite.NONE &&
              getDeploymentMode() == DeploymentMode.CUSTOM) {
            // Saved so the finally block can restore the progress text changed while checking the
            // remote revision.
            String progressText = getProgressIndicator().getText();
            DeploymentRevisionTracker.Revision baseRevision = getRevisionTracker().getBaseRevision(DeploymentPathUtils.getLocalPath(source), getServer());
            if (baseRevision == null) {
              // no base revision to compare the remote file with
              return true;
            }
            getProgressIndicator().setText(WDBundle.message("checking.remote.revision", target.getName().getBaseName()));
            try {
              // Any setting other than NEVER asks getLastModifiedTime for an accurate timestamp.
              boolean accurateTimestamp = getServer().getAccurateTimestamps() != AdvancedOptionsConfig.AccurateTimestamps.NEVER;
              long newRemoteTimestamp;
              byte[] newRemoteContent;
              // In CHECK_TIMESTAMP mode the cheap check comes first: the file counts as unchanged
              // when the timestamp matches within the filesystem accuracy and the size equals the
              // base content length, and only otherwise is the content downloaded. The other mode
              // downloads and compares bytes, then reads the timestamp for the later merge checks.
              if (myPublishConfig.getPromptOnRemoteOverwrite() == PublishConfig.PromptOnRemoteOverwrite.CHECK_TIMESTAMP) {
                newRemoteTimestamp = FileTransferUtil.getLastModifiedTime(target.getContent(), accurateTimestamp);
                if (TransferOperation.areTimestampsEqual(baseRevision.timestamp, newRemoteTimestamp, target.getFileSystem().getLastModTimeAccuracy()) &&
                    target.getContent().getSize() == baseRevision.content.length) {
                  return true; // remote timestamp has not been changed
                }
                newRemoteContent = FileTransferUtil.getContent(target, getProgressIndicator());
              }
              else {
                newRemoteContent = FileTransferUtil.getContent(target, getProgressIndicator());
                if (Arrays.equals(baseRevision.content, newRemoteContent)) {
                  return true; // remote content has not been changed
                }
                newRemoteTimestamp = FileTransferUtil.getLastModifiedTime(target.getContent(), accurateTimestamp);
              }

              final com.intellij.openapi.util.Ref<OverwriteOption> overwriteResult = new com.intellij.openapi.util.Ref<>();
              // A remembered answer skips the dialog for the rest of this run.
              if (myOverwriteOption != null) {
                overwriteResult.set(myOverwriteOption);
              }
              else {
                Ref<Boolean> doNotAsk = new Ref<>(false);
                // showUi blocks until the dialog closes on the UI thread, so both Refs are set
                // when it returns unless the runnable threw.
                showUi(() -> {
                  // remote file has been modified - ask user how to process
                   OverwriteRemoteWarningDialog dialog =
                     OverwriteRemoteWarningDialog.createInstance(myConnectionOwner, target, getServer(), true);
                  dialog.show();
                  overwriteResult.set(dialog.getResult());
                  doNotAsk.set(dialog.isRememberForUpload());
                });

                if (doNotAsk.get()) {
                  myOverwriteOption = overwriteResult.get();
                }
              }

              switch (overwriteResult.get()) {
                case OVERWRITE: return true;
                case SKIP: return false;
                case MERGE: {
                  // The remote file may have changed while the dialog was open, so it is refreshed
                  // and re-downloaded if its timestamp or size differs from what was fetched
                  // above; the merge then shows the latest remote content.
                  DeploymentPathUtils.refreshRemoteFile(target, this);
                  long newTimestamp = FileTransferUtil.getLastModifiedTime(target.getContent(), accurateTimestamp);
                  if (!TransferOperation.areTimestampsEqual(newTimestamp, newRemoteTimestamp, target.getFileSystem().getLastModTimeAccuracy()) ||
                      target.getContent().getSize() != newRemoteContent.length) {
                    newRemoteContent = FileTransferUtil.getContent(target, getProgressIndicator());
                    newRemoteTimestamp = newTimestamp;
                  }
                  VirtualFile localFile = LocalFileSystem.getInstance().findFileByPath(DeploymentPathUtils.getLocalPath(source));
                  LOG.assertTrue(localFile != null && !localFile.isDirectory(), "virtual file '" + source + "' is not part of VFS while uploading it");
                  byte[] baseContent = baseRevision.content;
                  // Repeats the three-way merge until the remote file is unchanged after merging
                  // (upload goes ahead), the merge is cancelled, or the user picks Skip.
                  while (true) {
                    byte[] newLocalContent = localFile.contentsToByteArray();
                    // Copied into a variable that does not change, because newRemoteContent is
                    // reassigned and cannot be captured by the lambda.
                    byte[] finalRemoteContent = newRemoteContent;
                    com.intellij.openapi.util.Ref<Boolean> mergeSuccess = new com.intellij.openapi.util.Ref<>();
                    showUi(() -> {
                      String title = WDBundle.message("merge.on.upload.title", localFile.getName(), getServer().getName());
                      List<String> titles = Arrays.asList(
                        WDBundle.message("merge.on.upload.local.version.title", localFile.getPresentableUrl()),
                        WDBundle.message("merge.on.upload.result.title"),
                        WDBundle.message("merge.on.upload.remote.version.title", getServer().getPresentablePath(target))
                      );
                      // Order must match titles: local, base, remote. The base revision content
                      // goes in the middle position, which is titled as the result.
                      List<byte[]> contents = Arrays.asList(newLocalContent, baseContent, finalRemoteContent);
                      Consumer<MergeResult> callback = result -> {
                        // Saves the merged document so the upload reads the merged bytes from disk
                        // instead of a stale file.
                        Document document = FileDocumentManager.getInstance().getCachedDocument(localFile);
                        if (document != null) {
                          FileDocumentManager.getInstance().saveDocument(document);
                        }

                        // Any result but CANCEL counts as a finished merge.
                        mergeSuccess.set(result != MergeResult.CANCEL);
                      };
                      try {
                        TextMergeRequest mergeRequest =
                          DiffRequestFactory.getInstance().createTextMergeRequest(myProject, localFile,
                                                                                  contents, title, titles,
                                                                                  callback);

                        mergeRequest.putUserData(DiffUserDataKeysEx.MERGE_CANCEL_MESSAGE, Couple.of(
                          DiffBundle.message("cancel.visual.merge.dialog.title"),
                          WDBundle.message("merge.dialog.cancel.prompt", localFile.getName())
                        ));
                        mergeRequest.putUserData(DiffUserDataKeysEx.MERGE_ACTION_CAPTIONS, PublishUtils.getMergeResolveCaptions());
                        DiffManager.getInstance().showMerge(myProject, mergeRequest);
                      }
                      catch (InvalidDiffRequestException e) {
                        // An invalid request leaves mergeSuccess unset, which the check below
                        // treats as a skip.
                        LOG.error(e);
                      }
                    });
                    // Comparing with Boolean.TRUE also treats an unset Ref (null) as failure.
                    if (mergeSuccess.get() != Boolean.TRUE) {
                      return false;
                    }
                    DeploymentPathUtils.refreshRemoteFile(target, this);

                    // If the remote file still matches what was merged against, the merged local
                    // file can be uploaded; otherwise it changed during the merge and the user is
                    // asked again.
                    newTimestamp = FileTransferUtil.getLastModifiedTime(target.getContent(), accurateTimestamp);
                    if (TransferOperation.areTimestampsEqual(newTimestamp, newRemoteTimestamp, target.getFileSystem().getLastModTimeAccuracy()) &&
                        target.getContent().getSize() == newRemoteContent.length) {
                      return true;
                    }
                    newRemoteContent = FileTransferUtil.getContent(target, getProgressIndicator());
                    newRemoteTimestamp = newTimestamp;

                    com.intellij.openapi.util.Ref<Integer> result = new com.intellij.openapi.util.Ref<>();
                    showUi(() -> result.set(showDialog(myConnectionOwner, WDBundle.message("merge.on.upload.file.changed.while.merge", localFile.getName(), getServer().getName()),
                                                              WDBundle.message("merge.on.upload.title", localFile.getName(), getServer().getName()),
                                                              new String[]{WDBundle.message("merge.again"), WDBundle.message("overwrite.remote.dialog.skip.action.name")})));
                    // Only the second button, Skip, ends with false; any other answer repeats the
                    // merge against the newly downloaded remote content.
                    if (result.get() == 1) {
                      return false;
                    }
                  }
                }
              }
              // Reached only if the switch did not return; the error is logged and the overwrite
              // proceeds.
              LOG.error("Unexpected result: " + overwriteResult.get());
              return true;
            } finally {
              getProgressIndicator().setText(progressText);
            }
          }
          else {
            // success
            return true;
          }
        }

        @Override
        public ProgressIndicator getProgressIndicator() {
          return contextBase.getProgressIndicator();
        }

        @Override
        public void addAffectedRoot(FileName fileName, boolean remote) {
          contextBase.addAffectedRoot(fileName, remote);
        }

        @Override
        public boolean isServerSideModification() {
          return TransferTask.this.isServerSideModification();
        }

        @Override
        public Deployable getServer() {
          return contextBase.getServer();
        }

        public FileObject getTargetRoot() {
          return remoteRoot;
        }

        @Override
        public FileObject findRemoteFile(final WebServerConfig.RemotePath path, final boolean refreshUpRecursively)
          throws FileSystemException {
          return contextBase.findRemoteFile(path, refreshUpRecursively);
        }

        @Override
        public boolean isTolerateSetPermissionsErrors() {
          return TransferTask.this.isTolerateSetPermissionsErrors();
        }

        @Override
        public Project getProject() {
          return myProject;
        }

        @Override
        public boolean isCancellable() {
          return myCancellable;
        }

        @Override
        public void scheduleForSelection(WebServerConfig.RemotePath path, Object requestor) {
          contextBase.scheduleForSelection(path, requestor);
        }

        @Override
        public void setCurrentFileFraction(final double fraction) {
          // Example: with 4 steps and 1 done, a fraction of 0.5 sets progress to (1 + 0.5) / 4 =
          // 0.375.
          assert 0.0 <= fraction;
          assert fraction <= 1.0;

          getProgressIndicator().setFraction((getDoneStepsNumber() + fraction) / getTotalStepsNumber());
        }

        @Override
        public void setIgnoreOverwritingStrategy(@NotNull IgnoreOverwritingStrategy strategy) {
          myIgnoreOverwriteStrategy = strategy;
        }

        @Override
        public DeploymentMode getDeploymentMode() {
          return myDeploymentMode;
        }

        @Override
        public DeploymentRevisionTracker getRevisionTracker() {
          return myRevisionTracker;
        }
      };

      context.getProgressIndicator().setText(WDBundle.message("collecting.files"));

      notEmpty = prepareOperations(context);
    } catch (FileSystemException e) {
      // Cancellation wrapped in a FileSystemException is rethrown unwrapped, so it cancels the
      // task instead of being reported as a collection failure.
      if (e.getCause() instanceof ProcessCanceledException) {
        throw (ProcessCanceledException) e.getCause();
      }

      LOG.warn(e);
      final String message = WDBundle.message("collect.files.failed", PublishUtils.getMessage(e, true));
      print(message, ConsoleViewContentType.ERROR_OUTPUT);
      showBalloon(MessageType.ERROR, message, true);
      return false;
    }
    // An empty result is not a failure: the excluded count and a "nothing to transfer" message are
    // shown and true is returned.
    if (! notEmpty) {
      printExcludedMessage();
      print(WDBundle.message("nothing.to.transfer"), ConsoleViewContentType.ERROR_OUTPUT);
      showBalloon(MessageType.INFO, WDBundle.message("nothing.to.transfer"), true);
      return true;
    }
    if (LOG.isDebugEnabled()) {
      LOG.debug("Starting " + (isServerSideModification() ? "server-side modification" : "local modification"));

      XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
      LOG.debug("Publish config:\n" + outputter.outputString(XmlSerializer.serialize(myPublishConfig.getState())));
      // The server config is cloned before being passed for the debug description.
      LOG.debug(Deployable.getDebugDescription(context.getServer().clone(), outputter));
    }

    // A server-side modification only adds a Local History label; a local modification starts an
    // action kept in myLocalHistoryAction.
    if (myUpdateLocalHistory) {
      if (isServerSideModification()) {
        LocalHistory.getInstance().putSystemLabel(myProject, getTitle());
      } else {
        myLocalHistoryAction = LocalHistory.getInstance().startAction(getTitle());
      }
    }

    // Start of the transfer-only time used to compute speed.
    final long processOperationsStart = System.currentTimeMillis();
    TransferOperation operation;

    while ((operation = getNextOperation()) != null) {
      // Non-cancellable tasks ignore the cancel request between operations.
      if (myCancellable) {
        context.getProgressIndicator().checkCanceled();
      }

      try {
        operation.prepare(context);

        context.getProgressIndicator().setText(operation.getProgressText(context));
        context.getProgressIndicator().setIndeterminate(false);
        TransferTask.this.print(operation.getDetailedText(context), ConsoleViewContentType.NORMAL_OUTPUT);
        operation.execute(context);
        // Example: for ListBased with 4 operations, after the first one getDoneStepsNumber is 0,
        // so progress becomes (0 + 1) / 4 = 0.25.
        context.getProgressIndicator().setFraction((getDoneStepsNumber() + 1.0) / getTotalStepsNumber());
      } catch (FileSystemException e) {
        LOG.warn(operation + "failed", e);
        String message = operation.getErrorMessage(context, PublishUtils.getMessage(e, true));
        print(message, ConsoleViewContentType.ERROR_OUTPUT);

        // Aborts on stop-on-first-error, on a single-operation task, or on a fatal error;
        // otherwise the failure is counted and the loop moves on to the next operation.
        if (stopOnFirstError() || (! isMultipleOperations()) || PublishUtils.isFatal(e)) {
          String shortMessage = operation.getErrorMessage(context, PublishUtils.getMessage(e, false));
          showBalloon(MessageType.ERROR, WDBundle.message("operation.failed", getTitle(), shortMessage), true);
          return false;
        }
        myFailed++;
      }
    }
    LOG.debug("finished");

    // Uses the counters gathered through the context, including excluded entries, not the number
    // of loop iterations.
    assertAllExecuted(myTotalProcessed, myFailed);
    final long totalTime = System.currentTimeMillis() - start;
    final long transferTime = System.currentTimeMillis() - processOperationsStart;
    // Adding 1 ms keeps both times above zero, so the speed division in getResultMessageStatic
    // never divides by zero.
    printResultMessage(totalTime + 1, transferTime + 1);
    showBalloon(getResultMessageType(),
                getResultMessage(getTitle(), myProcessedCounters, myFailed, myTotalSize, totalTime + 1, transferTime + 1, false),
                true);
    // Excluded-only counts also make this true.
    return myTotalProcessed > 0;
  }

  protected boolean stopOnFirstError() {
    return myPublishConfig.isStopOnFirstError();
  }

  /**
   * print statistics about finished task
   */
  protected void printResultMessage(long totalTime, long transferTime) {
    // transferDetails true adds the duration and speed for the console; the balloon uses false.
    String message = getResultMessage(getTitle(), myProcessedCounters, myFailed, myTotalSize, totalTime, transferTime, true);
    print(message, ConsoleViewContentType.SYSTEM_OUTPUT);
  }

  protected void printExcludedMessage() {
    // The same string is the counter key written by ListBased.prepareOperations and the message
    // key printed below.
    Integer excluded = myProcessedCounters.get("transfer.details.excluded");
    if (excluded == null || (excluded == 0)) {
      return;
    }
    print(WDBundle.message("transfer.details.excluded", excluded, excluded), ConsoleViewContentType.SYSTEM_OUTPUT);
  }

  protected MessageType getResultMessageType() {
    // INFO with no failures, WARNING when something failed but something was processed, ERROR when
    // nothing was processed.
    return myFailed == 0 ? MessageType.INFO
                         : myTotalProcessed > 0 ? MessageType.WARNING : MessageType.ERROR;
  }

  /**
   * @return true if all errors coming from setting remote permissions must be ignored
   */
  protected boolean isTolerateSetPermissionsErrors() {
    return false;
  }

  @NlsContexts.NotificationContent
  protected String getResultMessage(final String title, Map<String, Integer> statistics,
                                    final int failed,
                                    final long bytesCount,
                                    final long totalTime,
                                    final long transferTime,
                                    final boolean transferDetails) {
    return getResultMessageStatic(title, statistics, failed, bytesCount, totalTime, transferTime, transferDetails);
  }

  @NlsContexts.NotificationContent
  public static String getResultMessageStatic(final String title, Map<String, Integer> statistics,
                                               final int failed,
                                               final long bytesCount,
                                               final long totalTime,
                                               final long transferTime,
                                               final boolean transferDetails) {
    // Joins one message per category with ", ", passing the count and a plural selector (2 when
    // above 1, else 1), then appends the failed count and prefixes ": " only if anything was
    // added. Example: {a=1, b=3} with failed=2 gives ": msg(a,1,1), msg(b,3,2), failed-msg".
    StringBuilder statisticsString = new StringBuilder();
    Set<Map.Entry<String, Integer>> statisticsSet = statistics.entrySet();

    for (Map.Entry<String, Integer> stringIntegerEntry : statisticsSet) {
      if (statisticsString.length() > 0) {
        statisticsString.append(", ");
      }

      statisticsString.append(WDBundle.message(stringIntegerEntry.getKey(),
                                               stringIntegerEntry.getValue(),
                                               stringIntegerEntry.getValue() > 1 ? 2 : 1));
    }

    if (failed > 0) {
      if (statisticsString.length() > 0) {
        statisticsString.append(", ");
      }
      statisticsString.append(WDBundle.message("transfer.details.failed", getItemsMessage(failed)));
    }

    if (statisticsString.length() > 0) {
      statisticsString.insert(0, ": ");
    }

    StringBuilder message = new StringBuilder();

    if (transferDetails) {
      message.append(WDBundle.message("operation.finished.in", title,
                                      NlsMessages.formatDurationApproximate(totalTime),
                                      statisticsString));
    } else {
      message.append(WDBundle.message("operation.finished", title, statisticsString));
    }

    if (transferDetails && bytesCount > 0) {
      // Bytes per millisecond times 1000 gives a per-second rate; for example 5000 bytes over 250
      // ms gives 20000 per second.
      float realspeed = ((float) bytesCount) / ((float) transferTime) * 1000;
      message.append(PublishUtils.formatSize(realspeed, "transfer.bit.p.s", "transfer.kilobit.p.s", "transfer.mega.bit.p.s"));
    }
    return message.toString();
  }

  /**
   * Runs r on the UI thread and blocks until it finishes. Runtime exceptions are logged, not
   * thrown, so callers see their Refs unset.
   */
  private static void showUi(Runnable r) {
    try {
      ApplicationManager.getApplication().invokeAndWait(r);
    }
    catch (RuntimeException e) {
      LOG.error(e);
    }
  }

  /**
   * Uses the component as the dialog parent only when there is no project; button 0 is the
   * default.
   */
  private static int showDialog(ConnectionOwner connectionOwner,
                                @Nls(capitalization = Nls.Capitalization.Sentence) @NlsContexts.DialogMessage String message,
                                @Nls(capitalization = Nls.Capitalization.Title) @NlsContexts.DialogTitle String title,
                                String[] options) {
    Project project = connectionOwner.getProjectForDialogCreation();
    Component component = connectionOwner.getComponentForDialogCreation();
    if (project == null && component != null) {
      return Messages.showDialog(component, message, title, options, 0, Messages.getWarningIcon());
    }
    return Messages.showDialog(project, message, title, options, 0, Messages.getWarningIcon());
  }

  /**
   * Takes the operations from a list built once by buildOperationsList; myIndex walks that list
   * and drives the step counts.
   */
  public static abstract class ListBased extends TransferTask {
    private List<? extends TransferOperation> myOperations;
    private boolean myErrorsDuringPrepare;
    /**
     * Index of the next operation to return; after operation i is handed out it equals i + 1.
     */
    private int myIndex;

    public static class ResultWithErrors {
      public final List<? extends TransferOperation> operations;
      public final Collection<String> errorMessages;
      public final Collection<String> excludedPaths;

      /**
       * Copies the read-only errors and excluded paths into new lists owned by this result.
       */
      public ResultWithErrors(List<? extends TransferOperation> operations, DeploymentPathUtils.ErrorsAndExclusions errorsAndExclusions) {
        this.operations = operations;
        errorMessages = new ArrayList<>();
        errorMessages.addAll(errorsAndExclusions.getReadOnlyErrors());
        excludedPaths = new ArrayList<>();
        excludedPaths.addAll(errorsAndExclusions.getReadOnlyPaths());
      }
    }

    public ListBased(@NotNull Project project,
                     boolean serverSideModification,
                     PublishConfig publishConfig,
                     Deployable webServerConfig,
                     @NlsContexts.ProgressTitle String title,
                     boolean updateLocalHistory,
                     boolean background,
                     boolean cancellable,
                     @NotNull DeploymentRevisionTracker revisionTracker) {
      this(project, ConnectionOwnerFactory.createConnectionOwner(project), serverSideModification, publishConfig, webServerConfig, title, updateLocalHistory, background, cancellable, revisionTracker,
           DeploymentMode.CUSTOM);
    }

    public ListBased(@Nullable Project project,
                     @NotNull ConnectionOwner connectionOwner,
                     boolean serverSideModification,
                     PublishConfig publishConfig,
                     Deployable webServerConfig,
                     @NlsContexts.ProgressTitle String title,
                     boolean updateLocalHistory,
                     boolean background,
                     boolean cancellable,
                     @NotNull DeploymentRevisionTracker revisionTracker) {
      this(project, connectionOwner, serverSideModification, publishConfig, webServerConfig, title, updateLocalHistory, background, cancellable, revisionTracker,
           DeploymentMode.CUSTOM);
    }

    public ListBased(@Nullable Project project,
                     @NotNull ConnectionOwner connectionOwner,
                     boolean serverSideModification,
                     PublishConfig publishConfig,
                     Deployable webServerConfig,
                     @NlsContexts.ProgressTitle String title,
                     boolean updateLocalHistory,
                     boolean background,
                     boolean cancellable,
                     @NotNull DeploymentRevisionTracker revisionTracker,
                     @NotNull DeploymentMode mode) {
      super(project, connectionOwner, serverSideModification, publishConfig, webServerConfig, title, updateLocalHistory, background, cancellable, revisionTracker, mode);
    }

    @NotNull
    protected abstract ResultWithErrors buildOperationsList(final ExecutionContext context) throws FileSystemException;

    @Override
    protected boolean isMultipleOperations() {
      // More than one operation lets the loop continue past non-fatal failures; a single failing
      // operation aborts.
      return myOperations.size() > 1;
    }

    @Override
    protected boolean prepareOperations(final ExecutionContext context) throws FileSystemException {
      ResultWithErrors result = buildOperationsList(context);
      myOperations = result.operations;
      for (String errorMessage : result.errorMessages) {
        print(errorMessage, ConsoleViewContentType.ERROR_OUTPUT);
      }
      for (String excludedPath : result.excludedPaths) {
        print(WDBundle.message("excluded.message", excludedPath), ConsoleViewContentType.NORMAL_OUTPUT);
        // Each excluded path adds one to the counter that printExcludedMessage reads, and also to
        // myTotalProcessed.
        context.incCounter("transfer.details.excluded");
      }
      // Preparation errors do not stop the transfer; they only add a prefix to the summary and
      // keep the result type from being INFO.
      myErrorsDuringPrepare = ! result.errorMessages.isEmpty();
      return ! myOperations.isEmpty();
    }

    @Override
    protected String getResultMessage(String title,
                                    Map<String, Integer> statistics,
                                    int failed,
                                    long bytesCount,
                                    long totalTime,
                                    long transferTime,
                                    boolean transferDetails) {
      final String message =
        super.getResultMessage(title, statistics, failed, bytesCount, totalTime, transferTime, transferDetails);
      // The prefix is added only to the balloon text (transferDetails false); the console gets it
      // from printResultMessage.
      return myErrorsDuringPrepare && (! transferDetails) ? (WDBundle.message("errors.during.prepare") + "\n" + message) : message;
    }

    @Override
    protected void printResultMessage(long totalTime, long transferTime) {
      if (myErrorsDuringPrepare) {
        print(WDBundle.message("errors.during.prepare"), ConsoleViewContentType.SYSTEM_OUTPUT);
      }
      super.printResultMessage(totalTime, transferTime);
    }

    @Override
    protected MessageType getResultMessageType() {
      // Same levels as the base class, except that preparation errors alone also downgrade the
      // result to WARNING or ERROR.
      return myFailed == 0 && ! myErrorsDuringPrepare ? MessageType.INFO
                                                      : myTotalProcessed > 0 ? MessageType.WARNING : MessageType.ERROR;
    }

    @Override
    @Nullable
    protected TransferOperation getNextOperation() {
      return myIndex < myOperations.size() ? myOperations.get(myIndex++) : null;
    }

    @Override
    protected int getDoneStepsNumber() {
      // Index of the operation currently running; before the first getNextOperation call it is -1.
      return myIndex - 1;
    }

    @Override
    protected int getTotalStepsNumber() {
      return myOperations.size();
    }

    @Override
    protected void assertAllExecuted(int operationsSeen, int failed) {
      // Processed plus failed must cover every operation; excluded entries add to myTotalProcessed
      // as well.
      LOG.assertTrue(myOperations.size() <= myTotalProcessed + myFailed,
                     "total: " + myOperations.size() + ", processed: " + myProcessedCounters);
    }
  }

  /**
   * Ordinals double as dialog button indices, so the declaration order must match the order of
   * getNames.
   */
  private enum OverwriteOptions {
    YES(WDBundle.messagePointer("yes")),
    NO(WDBundle.messagePointer("no")),
    ALWAYS(WDBundle.messagePointer("always")),
    NEVER(WDBundle.messagePointer("never")),
    CANCEL(WDBundle.messagePointer("cancel"));

    private final Supplier<String> myTitle;

    OverwriteOptions(Supplier<String> title) {
      myTitle = title;
    }

    @Nullable
    static OverwriteOptions fromOrdinal(int ordinal) {
      // Returns null for any value outside 0..4.
      return ContainerUtil.find(values(), o -> o.ordinal() == ordinal);
    }

    static String[] getNames() {
      // Button captions in declaration order, so the button index equals the ordinal.
      return Arrays.stream(values()).map(o -> o.myTitle.get()).toArray(String[]::new);
    }
  }
}
