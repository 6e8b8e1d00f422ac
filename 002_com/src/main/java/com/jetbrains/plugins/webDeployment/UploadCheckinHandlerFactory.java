/*
 * After a successful commit, uploads the committed changes to the deployment server chosen for
 * upload on commit, or to each server of a chosen group. createHandler builds a commit handler
 * whose temporary server-or-group selection is shared with the UploadCommitOptions panel. When the
 * commit succeeds, the handler picks the persisted or the temporary selection and validates each
 * server. It then schedules a TransferTask whose operation list comes from doScanFiles.
 * doScanFiles sorts the changes and has processChange classify each as a create, delete or
 * rename/move, which yields Copy, CreateFolder, Delete or RemoteMoveOrUpload operations.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vcs.CheckinProjectPanel;
import com.intellij.openapi.vcs.changes.Change;
import com.intellij.openapi.vcs.changes.CommitContext;
import com.intellij.openapi.vcs.changes.ContentRevision;
import com.intellij.openapi.vcs.checkin.CheckinHandler;
import com.intellij.openapi.vcs.checkin.CheckinHandlerFactory;
import com.intellij.openapi.vcs.ui.RefreshableOnComponent;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.GroupedServersConfigManager;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerGroupingWrap;
import com.jetbrains.plugins.webDeployment.ui.FileTransferToolWindow;
import com.jetbrains.plugins.webDeployment.ui.config.ServerOrGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UploadCheckinHandlerFactory extends CheckinHandlerFactory {

    private static final Logger LOG = Logger.getInstance(UploadCheckinHandlerFactory.class);

    /**
     * Snapshot of one VCS change as local presentable paths: a null beforePath means the file was
     * added, and a null afterPath means it was deleted.
     */
    private static final class ChangeInfo implements Comparable<ChangeInfo> {
        @Nullable
        public String beforePath;
        @Nullable
        public String afterPath;
        public final boolean isDirectory;

        private ChangeInfo(Change change) {
            ContentRevision before = change.getBeforeRevision();
            ContentRevision after = change.getAfterRevision();

            beforePath = before != null ? before.getFile().getPresentableUrl() : null;
            afterPath = after != null ? after.getFile().getPresentableUrl() : null;
            // The directory flag is read from the before revision when one exists, and otherwise
            // from the after revision.
            isDirectory = before != null ? before.getFile().isDirectory() : after.getFile().isDirectory();

        }

        /**
         * Orders changes by their before path, case-sensitively only when the local file system
         * is, so that doScanFiles emits operations in path order.
         */
        public int compareTo(@NotNull ChangeInfo o) {
            return StringUtil.compare(beforePath, o.beforePath, SystemInfo.isFileSystemCaseSensitive);
        }


    }

    /**
     * PublishConfig is looked up once per handler and shared by the options panel and the upload
     * code below.
     */
    @NotNull
    @Override
    public CheckinHandler createHandler(@NotNull final CheckinProjectPanel panel, @NotNull CommitContext commitContext) {

        final PublishConfig publishConfig = PublishConfig.getInstance(panel.getProject());
        return new CheckinHandler() {
            // Mutable selection handed to the options panel, which writes the user's choice into
            // it. checkinSuccessful reads it only when the upload-on-checkin choice is not
            // persisted in PublishConfig.
            private final ServerOrGroup myTempSelected = new ServerOrGroup();
            public RefreshableOnComponent getAfterCheckinConfigurationPanel(Disposable parentDisposable) {
                return new UploadCommitOptions(panel.getProject(), publishConfig, myTempSelected);
            }

            // A server id is checked before a group name, so a selection with both uploads to the
            // single server only. For a group, every server in it is tried in turn, and nothing
            // happens if the group name is not found.
            public void checkinSuccessful() {
                final ServerOrGroup idAndName;
                if (publishConfig.isPersistUploadOnCheckin()) {
                    idAndName = publishConfig.getUploadOnCheckin();
                } else {
                    idAndName = myTempSelected;
                }

                if (idAndName.hasServer()) {
                    final WebServerConfig server = GroupedServersConfigManager.getInstance(panel.getProject()).findServer(idAndName.getServerId());
                    tryToUpload(server);
                } else if (idAndName.hasGroup()) {
                    final Pair<WebServerGroupingWrap, WebServerConfig> serverAndGroup = GroupedServersConfigManager.getInstance(panel.getProject()).findByName(idAndName.getGroupName());
                    if (serverAndGroup != null && serverAndGroup.first != null) {
                        for (WebServerConfig server : serverAndGroup.getFirst().getServers()) {
                            tryToUpload(server);
                        }
                    }
                }
            }

            // A null server (for example an id that findServer no longer resolves) and servers
            // that need no transfer are skipped silently. A fast validation error is printed as an
            // error line in the transfer tool window, and no upload starts.
            private void tryToUpload(@Nullable final WebServerConfig server) {
                if (server == null || !server.needsTransfer()) {
                    return;
                }
                final String error = server.getFileTransferConfig().validateFast();
                if (error != null) {
                    FileTransferToolWindow.printWithTimestamp(
                            panel.getProject(),
                            server,
                            WDBundle.message("0.n.failed.1", WDBundle.message("upload.on.commit", server.getName(), panel.getCommitMessage()), error),
                            ConsoleViewContentType.ERROR_OUTPUT,
                            publishConfig.getTraceLevel());
                    return;
                }
                FileTransferToolWindow.printWithTimestamp(
                        panel.getProject(),
                        server,
                        WDBundle.message("upload.on.commit", server.getName(), panel.getCommitMessage()),
                        ConsoleViewContentType.SYSTEM_OUTPUT,
                        publishConfig.getTraceLevel());
                // The selected changes are read now, before the deferred run, so the task works on
                // the changes of this commit.
                final Collection<Change> changes = panel.getSelectedChanges();
                // The transfer task is started later on the application's event queue rather than
                // inside the commit callback.
                ApplicationManager.getApplication().invokeLater(new Runnable() {
                    public void run() {
                        final Project project = panel.getProject();
                        ProgressManager.getInstance().run(new TransferTask.ListBased(
                                project,
                                ConnectionOwnerFactory.createConnectionOwner(project),
                                true,
                                publishConfig,
                                Deployable.create(server, project),
                                WDBundle.message("upload.to", server.getName()), true,
                                true,
                                        true,
                                ProjectDeploymentRevisionTracker.getInstance(project)
                        ) {
                            // The task gets its operation list from the changes captured above,
                            // through doScanFiles.
                            @Override
                            @NotNull
                            protected ResultWithErrors buildOperationsList(final ExecutionContext context) throws FileSystemException {
                                return doScanFiles(context, changes);
                            }

                        });
                    }
                });
            }
        };
    }


    /**
     * Turns changes into transfer operations against the mappings and server in the execution
     * context, and returns them with a report of per-change errors. For example, with three
     * changes, a non-fatal failure on the second and stop-on-first-error off, the result holds the
     * operations of the first and third and one error message.
     */
    public static TransferTask.ListBased.ResultWithErrors doScanFiles(final ExecutionContext pathMappingSettings, Collection<? extends Change> changes) throws FileSystemException {
        List<ChangeInfo> changeInfos = new ArrayList<ChangeInfo>(changes.size());
        for (Change change : changes) {
            changeInfos.add(new ChangeInfo(change));
        }
        Collections.sort(changeInfos);

        List<TransferOperation> result = new ArrayList<TransferOperation>();
        Collection<String> errors = new ArrayList<String>();
        for (ChangeInfo change : changeInfos) {
            // Lets a user cancellation of the progress indicator end the scan between changes.
            pathMappingSettings.getProgressIndicator().checkCanceled();
            // The path shown in progress and error messages is the before path, unless it is
            // missing or excluded by name, matching the side processChange treats as relevant.
            final String itemPath = change.beforePath != null && !pathMappingSettings.getConfig().isExcludedByName(change.beforePath) ? change.beforePath : change.afterPath;
            pathMappingSettings.getProgressIndicator().setText(WDBundle.message("processing.0", itemPath));
            try {
                processChange(change, pathMappingSettings, result);
            } catch (FileSystemException e) {
                // A failure is rethrown, aborting the whole scan, when stop-on-first-error is set,
                // when it is the only change, or when PublishUtils deems it fatal. Otherwise it is
                // logged and scanning goes on.
                if (!pathMappingSettings.getConfig().isStopOnFirstError() && changeInfos.size() != 1 && !PublishUtils.isFatal(e)) {
                    LOG.warn(e);
                    errors.add(WDBundle.message("failed.to.process.change", itemPath, PublishUtils.getMessage(e, false)));
                } else {
                    throw e;
                }
            }
        }
        return new TransferTask.ListBased.ResultWithErrors(result, DeploymentPathUtils.ErrorsAndExclusions.reportErrors(errors));
    }

    /**
     * An excluded before name turns the change into a create of the after path, and an excluded
     * after name turns it into a delete of the before path. So a rename to a name the config
     * excludes becomes a remote delete of the old file.
     */
    private static void processChange(ChangeInfo change, final ExecutionContext pathMappingSettings, List<TransferOperation> result) throws FileSystemException {
        if (change.beforePath == null || pathMappingSettings.getConfig().isExcludedByName(change.beforePath)) {// create
            processCreate(pathMappingSettings, result, change.afterPath, change.isDirectory);
        } else if (change.afterPath == null || pathMappingSettings.getConfig().isExcludedByName(change.afterPath)) { // delete
            processDelete(pathMappingSettings, result, change.beforePath, change.isDirectory);
        } else { // rename/move
            // getFirst() is null when the local path lies under no deployment mapping for this
            // server.
            DeploymentPathMapping mappingBefore = pathMappingSettings.getConfig().getNearestMappingForLocal(change.beforePath, false, true, false, pathMappingSettings.getServer()).getFirst();
            DeploymentPathMapping mappingAfter = pathMappingSettings.getConfig().getNearestMappingForLocal(change.afterPath, false, true, false, pathMappingSettings.getServer()).getFirst();
            // Only the mapped side produces an operation, so moving out of the mapped area deletes
            // remotely and moving in uploads. If neither side is mapped, nothing is added.
            if (mappingBefore == null || mappingAfter == null) { // moved into or out of the mapped area
                if (mappingBefore != null) {
                    processDelete(pathMappingSettings, result, change.beforePath, change.isDirectory);
                } else if (mappingAfter != null) {
                    processCreate(pathMappingSettings, result, change.afterPath, change.isDirectory);
                }
            } else {
                final WebServerConfig.RemotePath targetBefore = mappingBefore.mapToDeployPath(change.beforePath, pathMappingSettings.getServer());
                final WebServerConfig.RemotePath targetAfter = mappingAfter.mapToDeployPath(change.afterPath, pathMappingSettings.getServer());
                // A directory yields an operation only if its local path actually changed. An
                // empty destination directory is moved only when creating empty directories is
                // enabled.
                if (change.isDirectory) {
                    if (!change.beforePath.equals(change.afterPath)) {
                        if (!isEmptyDirectory(change.afterPath) || pathMappingSettings.getConfig().isCreateEmptyDirectories()) {
                            result.add(new TransferOperation.RemoteMoveOrUpload(change.afterPath, targetBefore, targetAfter, true));
                        }
                    }
                } else {
                    final FileObject sourceAfter = DeploymentPathUtils.getLocalFile(change.afterPath);
                    // When both paths map to the same remote path, the new local content is simply
                    // uploaded over it. Otherwise the remote file is moved or uploaded from the
                    // old target to the new one.
                    if (targetBefore.equals(targetAfter)) {
                        result.add(new TransferOperation.Copy(sourceAfter, targetAfter));
                    } else {
                        result.add(new TransferOperation.RemoteMoveOrUpload(change.afterPath, targetBefore, targetAfter, false));
                    }
                }
            }
        }
    }

    /**
     * Paths under no mapping produce no operation. A directory yields a CreateFolder only if
     * creating empty directories is enabled and the local directory is empty at scan time. A file
     * yields a Copy from the local file to its mapped remote location.
     */
    private static void processCreate(final ExecutionContext pathMappingSettings, List<TransferOperation> result, String path, final boolean isDirectory) throws FileSystemException {
        if (isDirectory) {
            if (pathMappingSettings.getConfig().isCreateEmptyDirectories()) {
                final DeploymentPathMapping mapping = pathMappingSettings.getConfig().getNearestMappingForLocal(path, false, true, false, pathMappingSettings.getServer()).getFirst();
                if (mapping != null) {
                    if (isEmptyDirectory(path)) {
                        final WebServerConfig.RemotePath targetPath = mapping.mapToDeployPath(path, pathMappingSettings.getServer());
                        final FileObject targetDir = pathMappingSettings.findRemoteFile(targetPath, true);
                        result.add(new TransferOperation.CreateFolder(targetDir));
                    }
                }
            }
        } else {
            final DeploymentPathMapping mapping = pathMappingSettings.getConfig().getNearestMappingForLocal(path, false, true, false, pathMappingSettings.getServer()).getFirst();
            if (mapping != null) {
                final FileObject sourceFile = DeploymentPathUtils.getLocalFile(path);
                final FileObject file = pathMappingSettings.findRemoteFile(mapping.mapToDeployPath(path, pathMappingSettings.getServer()), true);
                result.add(new TransferOperation.Copy(sourceFile, file));
            }
        }
    }

    /**
     * Adds a Delete of the mapped remote counterpart of a removed local path, carrying the
     * directory flag. Unmapped paths are ignored.
     */
    private static void processDelete(final ExecutionContext pathMappingSettings, List<TransferOperation> result, String path, final boolean isDirectory) throws FileSystemException {
        final DeploymentPathMapping mapping = pathMappingSettings.getConfig().getNearestMappingForLocal(path, false, true, false, pathMappingSettings.getServer()).getFirst();
        if (mapping != null) {
            final FileObject file = pathMappingSettings.findRemoteFile(mapping.mapToDeployPath(path, pathMappingSettings.getServer()), true);
            result.add(new TransferOperation.Delete(file, isDirectory, true));
        }
    }

    /**
     * Checks the local file system at scan time, so the result reflects the directory's contents
     * when the task runs, not at commit time.
     */
    private static boolean isEmptyDirectory(String path) {
        return new File(path).list().length == 0;
    }
}
