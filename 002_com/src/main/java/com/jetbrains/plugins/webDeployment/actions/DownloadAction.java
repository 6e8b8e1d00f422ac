/*
 * Downloads files from a deployment server into the local project. execute and the public download
 * overload both pass their inputs to the private download method. It first silently saves open
 * documents under the affected local roots and prints a timestamped title to the file transfer
 * tool window. It then builds an anonymous list-based transfer task and hands it to
 * ProgressManager. When the task runs, it builds its operation list in one of two ways: scanFiles
 * walks local roots with processIncoming, or each distinct remote root is refreshed and passed to
 * processOutgoing. In both cases the errors and exclusions from every root are merged into one
 * result.
 */
package com.jetbrains.plugins.webDeployment.actions;

import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.internal.statistic.IdeActivity;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vcs.changes.Change;
import com.intellij.openapi.vcs.changes.ChangeList;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.plugins.webDeployment.AlwaysAsk;
import com.jetbrains.plugins.webDeployment.AutoUploadComponent;
import com.jetbrains.plugins.webDeployment.ConnectionOwnerFactory;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import com.jetbrains.plugins.webDeployment.DistinctRootsCollections;
import com.jetbrains.plugins.webDeployment.ExecutionContext;
import com.jetbrains.plugins.webDeployment.IgnoreOverwritingStrategy;
import com.jetbrains.plugins.webDeployment.ProjectDeploymentRevisionTracker;
import com.jetbrains.plugins.webDeployment.TransferOperation;
import com.jetbrains.plugins.webDeployment.TransferTask;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerGroupingWrap;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import com.jetbrains.plugins.webDeployment.statistic.DeploymentActivitiesUsageTriggerCollector;
import com.jetbrains.plugins.webDeployment.ui.FileTransferToolWindow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Supplies the download-specific titles to LoadFilesAction and routes the action's selection into
 * the static download logic.
 */
public class DownloadAction extends LoadFilesAction {
  @Override
  protected boolean isHandleVcsChanges() {
    // The base action is told not to handle VCS changes, and execute ignores the changes and
    // activeChanges it receives.
    return false;
  }

  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  protected Supplier<String> getLoadHereMessage() {
    return WDBundle.messagePointer("action.title.download.from.here");
  }

  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  protected Supplier<String> getLoadToServerMessage(WebServerGroupingWrap serverGroupingWrap) {
    return WDBundle.messagePointer("action.title.download", serverGroupingWrap.getName());
  }

  @Override
  @Nls(capitalization = Nls.Capitalization.Title)
  @NotNull
  protected String getServerChooserTitle() {
    return WDBundle.message("choose.server.to.download.from");
  }

  @Override
  protected void execute(@NotNull final Project project,
                         PublishConfig config,
                         @NotNull final Deployable server,
                         Change[] changes,
                         ChangeList[] activeChanges,
                         final FileObject[] selectedFiles,
                         @Nullable final RemoteConnection connection, final Collection<VirtualFile> roots) {
    // A null roots collection becomes a null selectedFiles array, which sends download down the
    // remote-items branch. The flag is true here, so only runs started from this action record a
    // usage activity.
    download(project, server, connection, selectedFiles, roots == null ? null : roots.toArray(VirtualFile.EMPTY_ARRAY), null,
             AlwaysAsk.INSTANCE, true);
  }

  public static void download(@NotNull Project project,
                              @NotNull Deployable server,
                              @Nullable RemoteConnection connection,
                              final FileObject @Nullable [] remoteItemsToDownload,
                              final VirtualFile @Nullable [] selectedFiles,
                              @Nullable Runnable onFinishCallback,
                              @NotNull IgnoreOverwritingStrategy ignoreOverwritingStrategy) {
    // Entry point for callers outside the action. It passes false for the explicit-invocation
    // flag, so no download activity is logged for these calls.
    download(project, server, connection, remoteItemsToDownload, selectedFiles, onFinishCallback,
             ignoreOverwritingStrategy, false);
  }

  private static void download(@NotNull Project project,
                              @NotNull Deployable server,
                              @Nullable RemoteConnection connection,
                              final FileObject @Nullable [] remoteItemsToDownload,
                              final VirtualFile @Nullable [] selectedFiles,
                              @Nullable Runnable onFinishCallback,
                              @NotNull IgnoreOverwritingStrategy ignoreOverwritingStrategy,
                              final boolean explicitInvocationFromAction) {
    PublishConfig config = PublishConfig.getInstance(project);
    // save local documents under the affected roots before downloading
    if (selectedFiles != null) {
      // Local roots given by the caller take priority: only they are saved, and the remote items
      // are ignored for saving.
      Collection<VirtualFile> localRoots = new VfsUtilCore.DistinctVFilesRootsCollection(selectedFiles);
      AutoUploadComponent.saveDocumentsSilently(project, localRoots);
    } else {
      // Precondition: at least one of selectedFiles or remoteItemsToDownload must be non-null. The
      // assert only fires when assertions are enabled.
      assert remoteItemsToDownload != null : "Remote files should be provided";
      AutoUploadComponent.saveDocumentsSilently(project, UploadFilesAction.getLocalRoots(config, remoteItemsToDownload, server));
    }
    String actionTitle = WDBundle.message("download.from", server.getName());
    FileTransferToolWindow.printWithTimestamp(project, server, actionTitle, ConsoleViewContentType.SYSTEM_OUTPUT, config.getTraceLevel());
    // The anonymous subclass captures the effectively final parameters (selectedFiles,
    // remoteItemsToDownload, connection, callback, strategy, flag) and uses them later, when the
    // task runs.
    TransferTask.ListBased onResolvedTask = new TransferTask.ListBased(
      project, ConnectionOwnerFactory.createConnectionOwner(project),
      false, config, server, actionTitle, true,
      true, true,
      ProjectDeploymentRevisionTracker.getInstance(project)) {
      // Stays null unless beforeTaskStarted ran with the explicit flag set. onFinished checks it
      // before logging completion.
      private @Nullable IdeActivity myDownloadActivity;

      @Override
      protected @NotNull ResultWithErrors buildOperationsList(ExecutionContext context)
        throws FileSystemException {
        // apply the caller's overwriting strategy
        context.setIgnoreOverwritingStrategy(ignoreOverwritingStrategy);
        // The same null check as the document-saving step above picks the scan mode, so the roots
        // that were saved match the roots being scanned.
        if (selectedFiles != null) {
          return scanFiles(context, new VfsUtilCore.DistinctVFilesRootsCollection(selectedFiles));
        } else {
          DistinctRootsCollections.FileObjects downloadRoots = new DistinctRootsCollections.FileObjects(remoteItemsToDownload);
          List<TransferOperation> operations = new ArrayList<>();
          DeploymentPathUtils.ErrorsAndExclusions errorsAndExclusions = new DeploymentPathUtils.ErrorsAndExclusions();
          for (FileObject root : downloadRoots) {
            // Each remote root is refreshed before processOutgoing so that its children are read
            // from the current server state. Every root appends to the single shared operations
            // list.
            DeploymentPathUtils.refreshRemoteFile(root, context);
            DeploymentPathUtils.ErrorsAndExclusions rootProcessingResult = DeploymentPathUtils.processOutgoing(root, operations, context);
            errorsAndExclusions.addAll(rootProcessingResult);
          }
          return new ResultWithErrors(operations, errorsAndExclusions);
        }
      }

      @Override
      protected RemoteConnection getExistingConnection() {
        // Reuses the caller's connection when one was given. With null, the task is left to obtain
        // a connection itself.
        return connection;
      }

      @Override
      public void onFinished() {
        // The finally block records download completion even if super.onFinished or the caller's
        // callback throws.
        try {
          super.onFinished();
          if (onFinishCallback != null) {
            onFinishCallback.run();
          }
        } finally {
          if(myDownloadActivity != null){
            DeploymentActivitiesUsageTriggerCollector.logDownloadFinished(myDownloadActivity);
          }
        }
      }

      @Override
      protected void beforeTaskStarted() {
        // only report activities for downloads started explicitly from the action
        if(explicitInvocationFromAction) {
          myDownloadActivity = DeploymentActivitiesUsageTriggerCollector.logDownloadBegan(project);
        }
      }


    };
    // The task only starts here. Everything before this point ran on the calling thread.
    ProgressManager.getInstance().run(onResolvedTask);
  }

  /**
   * Builds transfer operations for local roots. Each root's path is resolved to a local
   * FileObject, and processIncoming appends operations to one shared list. An empty roots
   * collection yields an empty operation list and no errors.
   */
  public static TransferTask.ListBased.ResultWithErrors scanFiles(ExecutionContext context,
                                                                  Collection<? extends VirtualFile> roots)
  throws FileSystemException {
    List<TransferOperation> operations = new ArrayList<>();
    DeploymentPathUtils.ErrorsAndExclusions errorsAndExclusions = new DeploymentPathUtils.ErrorsAndExclusions();
    for (VirtualFile root : roots) {
      DeploymentPathUtils.ErrorsAndExclusions rootProcessingResult =
        DeploymentPathUtils.processIncoming(DeploymentPathUtils.getLocalFile(root.getPath()), context, operations);
      // Merges this root's errors and exclusions so that a failure under one root does not hide
      // the results from the others.
      errorsAndExclusions.addAll(rootProcessingResult);
    }
    return new TransferTask.ListBased.ResultWithErrors(operations, errorsAndExclusions);
  }
}
