/*
 * Defines the units of work in a deployment transfer: an abstract operation and its kinds, which
 * create a remote file, copy a file, delete, create a folder, mirror a local move on the server,
 * move or copy between remote locations, or change permissions. Each operation works against an
 * ExecutionContext, which supplies the server, config, project, progress indicator and revision
 * tracker, and which collects counters, affected roots, console output and balloons. Shared static
 * helpers do the actual copying, deleting, folder creation, permission setting and timestamp
 * comparison, so the operations differ mostly in how they pick source and target and in their
 * texts. An operation may be built from a resolved FileObject or from a RemotePath that is
 * resolved lazily when it runs. RemoteMoveOrUpload reads state that its prepare sets, so prepare
 * has to run before its texts and execute are used.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.ThrowableComputable;
import com.jetbrains.plugins.webDeployment.config.AdvancedOptionsConfig;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.conflicts.RemoteChangeNotifier;
import com.jetbrains.plugins.webDeployment.ui.CancellableAllFileSelector;
import com.jetbrains.plugins.webDeployment.ui.Util;

import java.awt.EventQueue;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSelector;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileType;
import org.apache.commons.vfs2.NameScope;
import org.apache.commons.vfs2.Selectors;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Base of every transfer operation: subclasses supply the short and detailed progress texts, the
 * work done in execute, a failure message, and how to rebase their local references when a local
 * ancestor folder is moved.
 */
public abstract class TransferOperation {

    private static final Logger LOG = Logger.getInstance(TransferOperation.class);

    /**
     * Hook that runs before execute, which does nothing by default; RemoteMoveOrUpload resolves
     * its remote source here, and RemoteMoveOrCopy throws here when the target already exists and
     * overwriting is not forced.
     */
    public void prepare(ExecutionContext c) throws FileSystemException {
    }

    /**
     * Short text for the progress indicator, usually built from the base name of the item.
     */
    @NlsContexts.ProgressText
    public abstract String getProgressText(ExecutionContext c);

    /**
     * Longer sentence naming the full source and/or target paths, shown as the detail line of
     * progress.
     */
    @Nls(capitalization = Nls.Capitalization.Sentence)
    public abstract String getDetailedText(ExecutionContext c);

    public abstract void execute(ExecutionContext c) throws FileSystemException;

    /**
     * Wraps a failure reason into a sentence naming the item this operation works on; each
     * subclass chooses local or presentable remote paths for that.
     */
    public abstract @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull String getErrorMessage(ExecutionContext c, @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull String reason);

    /**
     * Called with the old and new location of a moved local item; only Copy and RemoteMoveOrUpload
     * rewrite their state here, and the other subclasses leave it empty.
     */
    public abstract void onLocalMove(FileObject renameFrom, FileObject renameTo) throws FileSystemException;

    /**
     * Returns file relocated under renameTo when renameFrom is one of its ancestors, otherwise
     * file itself; e.g. file /a/b/c.txt with renameFrom /a and renameTo /x gives /x/b/c.txt.
     */
    protected static FileObject updateOnParentMove(final FileObject file,
                                                   final FileObject renameFrom,
                                                   final FileObject renameTo) throws FileSystemException {
        if (file.getName().isAncestor(renameFrom.getName())) {
            // The relative name of file as seen from renameFrom (b/c.txt in the example) is
            // resolved under renameTo; the DESCENDENT scope makes VFS throw instead of returning a
            // path outside renameTo.
            return renameTo.resolveFile(renameFrom.getName().getRelativeName(file.getName()), NameScope.DESCENDENT);
        }
        else {
            return file;
        }
    }

    /**
     * String variant for paths kept as text: the two FileObjects only supply their path strings,
     * and the case-sensitivity flag decides how the prefix is matched.
     */
    public static String updateOnParentMove(final String path,
                                            final FileObject renameFrom,
                                            final FileObject renameTo,
                                            final boolean caseSensitive) {
        return updateOnParentMove(path, renameFrom.getName().getPath(), renameTo.getName().getPath(), caseSensitive);
    }

    /**
     * A non-null remainder from getPathRemainder means path lies inside renameFrom; that remainder
     * is joined onto renameTo, so with a remainder of a.php and renameTo /p/lib the result is
     * /p/lib/a.php. A path outside renameFrom comes back unchanged.
     */
    public static String updateOnParentMove(final String path,
                                            final String renameFrom,
                                            final String renameTo,
                                            final boolean caseSensitive) {
        final String relPath = DeploymentPathUtils.getPathRemainder(renameFrom, path, caseSensitive);
        if (relPath != null) {
            return DeploymentPathUtils.join(renameTo, relPath);
        }
        else {
            return path;
        }
    }

    /**
     * A target counts as up to date only when it exists, its size equals the source size, and both
     * modification times agree within the accuracy of the two file systems.
     */
    public static boolean isUpToDate(final FileObject src, final FileObject trg, final Deployable config) throws FileSystemException {
        if (!trg.exists()) {
            return false;
        }
        final long srcSize = src.getContent().getSize();
        final long trgSize = trg.getContent().getSize();
        final long srcTimeStamp;
        final long trgTimeStamp;
        // In unit-test mode both timestamps are forced to 0, so only the sizes decide.
        if (ApplicationManager.getApplication().isUnitTestMode()) {
            srcTimeStamp = 0;
            trgTimeStamp = 0;
        }
        else {
            // Any AccurateTimestamps setting other than NEVER asks FileTransferUtil for the more
            // precise modification time.
            final boolean accurate = config.getAccurateTimestamps() != AdvancedOptionsConfig.AccurateTimestamps.NEVER;
            srcTimeStamp = FileTransferUtil.getLastModifiedTime(src.getContent(), accurate);
            trgTimeStamp = FileTransferUtil.getLastModifiedTime(trg.getContent(), accurate);
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug(src.getName().getPath() + " source timestamp=" + srcTimeStamp
                    + ", target timestamp=" + trgTimeStamp + ", delta=" + (srcTimeStamp - trgTimeStamp)
                    + ", source size=" + srcSize + ", target size=" + trgSize);
        }
        // The tolerance is the sum of both file systems' accuracies; with accuracies of 1000 and
        // 0, timestamps 999 ms apart count as equal while 1000 ms apart do not, because
        // areTimestampsEqual uses a strict less-than.
        return srcSize == trgSize && areTimestampsEqual(srcTimeStamp, trgTimeStamp,
                src.getFileSystem().getLastModTimeAccuracy() + trg.getFileSystem().getLastModTimeAccuracy());
    }

    /**
     * Writes a given string as the content of one remote file; used only for server-side changes
     * and never touches local files, so onLocalMove has nothing to rebase.
     */
    static public class CreateRemoteFile extends TransferOperation {

        private final String myContent;
        private final FileObject myTarget;

        public CreateRemoteFile(@NotNull final String fileContent, final FileObject target) {
            myContent = fileContent;
            myTarget = target;
        }

        public String getProgressText(final ExecutionContext c) {
            return WDBundle.message("creating.0", myTarget.getName().getBaseName());
        }

        @Nls(capitalization = Nls.Capitalization.Sentence)
        public String getDetailedText(final ExecutionContext c) {
            return WDBundle.message("create.0.detailed", c.getServer().getPresentablePath(myTarget));
        }

        @Override
        public void onLocalMove(final FileObject renameFrom, final FileObject renameTo) {
        }

        public void execute(final ExecutionContext c) throws FileSystemException {
            // The operation is meant only for uploads; the flag true passed to setPermissions and
            // addAffectedParentRoot below relies on this.
            LOG.assertTrue(c.isServerSideModification());
            // An existing folder at the target path is reported as an error rather than being
            // replaced by a file.
            if (myTarget.getType() == FileType.FOLDER) {
                throw new CustomFileSystemException(WDBundle.message("path.represents.a.folder",
                        c.getServer().getPresentablePath(myTarget)));
            }

            // Content is written as UTF-8. A write or close error fails the operation, and the file
            // is not counted as created.
            final OutputStreamWriter writer = new OutputStreamWriter(myTarget.getContent().getOutputStream(), StandardCharsets.UTF_8);
            try {
                writer.write(myContent);
            }
            catch (IOException e) {
                throw new FileSystemException("vfs.provider/write.error", myTarget, e);
            }
            finally {
                try {
                    writer.close();
                }
                catch (IOException e) {
                    throw new FileSystemException("vfs.provider/write.error", myTarget, e);
                }
            }
            // Configured file permissions are applied with errors tolerated, so a non-fatal
            // permission failure is reported but the file still counts as created.
            setPermissions(myTarget, false, c, true);
            LOG.debug("File " + myTarget.getName().getURI() + " was created with given content");
            c.incCounter("transfer.details.transferred");
            // The transmitted count uses the string length of the content.
            c.incBytesTransmitted(myContent.length());
            // The true flag matches isServerSideModification, which the assertion at the top
            // guarantees.
            c.addAffectedParentRoot(myTarget.getName(), true);
        }

        @Override
        public @Nls(capitalization = Nls.Capitalization.Sentence)
        @NotNull String getErrorMessage(final ExecutionContext c, @Nls(capitalization = Nls.Capitalization.Sentence)
        @NotNull String reason) {
            return WDBundle.message("create.failed", c.getServer().getPresentablePath(myTarget),
                    reason);
        }

        @Override
        public String toString() {
            return "Create file at " + myTarget.getName().getURI();
        }

    }

    /**
     * Copies one file in the direction given by the context: local to remote when
     * isServerSideModification is true, remote to local otherwise. The target is either a
     * FileObject given up front or a RemotePath resolved in execute.
     */
    static public class Copy extends TransferOperation {

        protected FileObject mySource;
        protected FileObject myTarget;
        private WebServerConfig.RemotePath myTargetPath;

        /**
         * Result of copyFile: true when the file was transferred or found up to date, false when
         * the user declined to overwrite an existing target.
         */
        protected boolean mySuccessfullyFinished;

        public Copy(final FileObject source, final FileObject target) {
            mySource = source;
            myTarget = target;
        }

        /**
         * Target stays null until execute resolves the path, so texts use myTargetPath before
         * then.
         */
        public Copy(final FileObject source, final WebServerConfig.RemotePath targetPath) {
            mySource = source;
            myTargetPath = targetPath;
        }

        /**
         * Only the source is rebased; the target keeps whatever was given or resolved.
         */
        public void onLocalMove(final FileObject renameFrom, final FileObject renameTo) throws FileSystemException {
            mySource = updateOnParentMove(mySource, renameFrom, renameTo);
        }

        public String getProgressText(final ExecutionContext c) {
            if (c.isServerSideModification()) {
                return WDBundle.message("uploading.0", mySource.getName().getBaseName());
            }
            else {
                return WDBundle.message("downloading.0", mySource.getName().getBaseName());
            }
        }

        @Nls(capitalization = Nls.Capitalization.Sentence)
        public String getDetailedText(final ExecutionContext c) {
            // Upload shows the local source and the remote target, taking the target from the
            // FileObject if it has been resolved and from the path otherwise.
            if (c.isServerSideModification()) {
                final String target = myTarget != null ? c.getServer().getPresentablePath(myTarget) :
                        c.getServer().getPresentablePath(myTargetPath);
                return WDBundle.message("upload.0.to.1",
                        DeploymentPathUtils.getLocalPath(mySource), target);
            }
            else {
                // The download branch reads myTarget directly, so a download is expected to carry
                // a FileObject target from its constructor.
                return WDBundle.message("download.0.to.1",
                        c.getServer().getPresentablePath(mySource), DeploymentPathUtils.getLocalPath(myTarget));
            }
        }

        public void execute(final ExecutionContext c) throws FileSystemException {
            // The resolved target is cached in myTarget, so later calls to toString and the text
            // methods use the resolved file.
            if (myTarget == null) {
                myTarget = c.findRemoteFile(myTargetPath, true);
            }

            mySuccessfullyFinished = copyFile(mySource, myTarget, c);

            // Notifications are refreshed only for a real, non-default project that is still open;
            // the local item is the source on upload and the target on download.
            final Project p = c.getProject();
            if (p != null && !p.isDefault() && !p.isDisposed()) {
                final RemoteChangeNotifier notifier = RemoteChangeNotifier.getInstance(p);
                if (c.isServerSideModification()) {
                    notifier.updateNotificationsForLocalItem(mySource, c);
                }
                else {
                    notifier.updateNotificationsForLocalItem(myTarget, c);
                }
            }
        }

        @Override
        public @Nls(capitalization = Nls.Capitalization.Sentence)
        @NotNull String getErrorMessage(final ExecutionContext c, @Nls(capitalization = Nls.Capitalization.Sentence)
        @NotNull String reason) {
            final String source;
            // The failing item is named by its local path on upload and by its presentable remote
            // path on download.
            if (c.isServerSideModification()) {
                source = DeploymentPathUtils.getLocalPath(mySource);
            }
            else {
                source = c.getServer().getPresentablePath(mySource);
            }
            return WDBundle.message("file.transfer.failed", source, reason);
        }

        @Override
        @NonNls
        public String toString() {
            return "Copy: " + mySource.getName().getURI() + " to " + (myTarget != null ?
                    myTarget.getName().getURI() : myTargetPath);
        }

    }

    /**
     * Deletes one item recursively, either local or remote depending on the context;
     * myDeleteRevision decides whether the stored base revision for the matching local path is
     * cleared as well.
     */
    static public class Delete extends TransferOperation {

        private FileObject myTarget;
        private WebServerConfig.RemotePath myTargetPath;
        private final boolean myIsDirectory;
        private final boolean myDeleteRevision;

        public Delete(final FileObject target, final boolean isDirectory, final boolean deleteRevision) {
            myTarget = target;
            myIsDirectory = isDirectory;
            myDeleteRevision = deleteRevision;
        }

        public Delete(final WebServerConfig.RemotePath targetPath, final boolean isDirectory, final boolean deleteRevision) {
            myTargetPath = targetPath;
            myIsDirectory = isDirectory;
            myDeleteRevision = deleteRevision;
        }

        @Override
        public void onLocalMove(final FileObject renameFrom, final FileObject renameTo) {
        }

        public String getProgressText(final ExecutionContext c) {
            // Without a resolved FileObject the item name is taken from the remote path.
            final String itemName = myTarget != null ? myTarget.getName().getBaseName() :
                    DeploymentPathUtils.getFileName(myTargetPath);
            return WDBundle.message("deleting.0", itemName);
        }

        @Nls(capitalization = Nls.Capitalization.Sentence)
        public String getDetailedText(final ExecutionContext c) {
            final String target;
            if (c.isServerSideModification()) {
                target = myTarget != null ? c.getServer().getPresentablePath(myTarget) :
                        c.getServer().getPresentablePath(myTargetPath);
            }
            else {
                // For a local delete without a FileObject, the raw path string of myTargetPath is
                // shown.
                target = myTarget != null ? DeploymentPathUtils.getLocalPath(myTarget) : myTargetPath.path;
            }
            // The count argument 2 selects the folder wording of the message and 1 the file
            // wording; the same convention is used by the other messages below.
            return WDBundle.message("delete.0.detailed", myIsDirectory ? 2 : 1, target);
        }

        /**
         * The remote path is resolved once and cached; the shared delete helper may still skip the
         * item if the user declines the prompt.
         */
        public void execute(final ExecutionContext c) throws FileSystemException {
            if (myTarget == null) {
                myTarget = c.findRemoteFile(myTargetPath, true);
            }

            delete(myTarget, c, myDeleteRevision);
            final Project p = c.getProject();
            if (p != null && !p.isDefault() && !p.isDisposed()) {
                // Remote-change notifications are refreshed for the deleted item even when the
                // user skipped it.
                RemoteChangeNotifier.getInstance(p).updateNotificationsForRemoteItem(myTarget, c.getConfig(), c.getServer());
            }
        }

        @Override
        public @Nls(capitalization = Nls.Capitalization.Sentence)
        @NotNull String getErrorMessage(final ExecutionContext c, @Nls(capitalization = Nls.Capitalization.Sentence)
        @NotNull String reason) {
            // An operation built from a RemotePath reports the presentable remote path; one built
            // from a FileObject reports that object's local path.
            final String target = myTargetPath != null ?
                    c.getServer().getPresentablePath(myTargetPath) : DeploymentPathUtils.getLocalPath(myTarget);
            return WDBundle.message("failed.to.delete", myIsDirectory ? 2 : 1, target, reason);
        }

        @Override
        public String toString() {
            return "Delete " + (myTarget != null ? myTarget.getName().getURI() : myTargetPath);
        }

    }

    /**
     * Creates a single folder, remote or local; like Copy and Delete it can be built from a
     * FileObject or from a RemotePath resolved when it runs.
     */
    static public class CreateFolder extends TransferOperation {

        private FileObject myTarget;
        private WebServerConfig.RemotePath myTargetPath;

        public CreateFolder(final FileObject target) {
            myTarget = target;
        }

        public CreateFolder(final WebServerConfig.RemotePath targetPath) {
            myTargetPath = targetPath;
        }

        @Override
        public void onLocalMove(final FileObject renameFrom, final FileObject renameTo) {
        }

        public String getProgressText(final ExecutionContext c) {
            final String itemName = myTarget != null ? myTarget.getName().getBaseName() :
                    DeploymentPathUtils.getFileName(myTargetPath);
            return WDBundle.message("creating.folder.0", itemName);
        }

        @Nls(capitalization = Nls.Capitalization.Sentence)
        public String getDetailedText(final ExecutionContext c) {
            final String target;
            if (c.isServerSideModification()) {
                target = myTarget != null ? c.getServer().getPresentablePath(myTarget) :
                        c.getServer().getPresentablePath(myTargetPath);
            }
            else {
                // The local branch needs myTarget, so a local folder creation is expected to use
                // the FileObject constructor.
                target = DeploymentPathUtils.getLocalPath(myTarget);
            }
            return WDBundle.message("create.folder.0.detailed", target);
        }

        /**
         * Folder creation, permissions, counting and affected-root tracking all happen in the
         * shared createFolder helper.
         */
        public void execute(final ExecutionContext c) throws FileSystemException {
            if (myTarget == null) {
                myTarget = c.findRemoteFile(myTargetPath, true);
            }
            createFolder(myTarget, c);
        }

        @Override
        public @Nls(capitalization = Nls.Capitalization.Sentence)
        @NotNull String getErrorMessage(final ExecutionContext c, @Nls(capitalization = Nls.Capitalization.Sentence)
        @NotNull String reason) {
            final String target = myTargetPath != null ?
                    c.getServer().getPresentablePath(myTargetPath) : DeploymentPathUtils.getLocalPath(myTarget);
            return WDBundle.message("failed.to.create.folder", target, reason);
        }

        @Override
        public String toString() {
            return "Create folder " + (myTarget != null ? myTarget.getName().getURI() : myTargetPath);
        }

    }

    /**
     * Mirrors a local move or rename on the server: if the old remote item exists it is moved
     * there, or replaced by a fresh upload when its content differs; if it does not exist, the
     * local item is uploaded or its folder created.
     */
    static public class RemoteMoveOrUpload extends TransferOperation {

        /**
         * Not final because onLocalMove rewrites it when a local ancestor of the target is moved
         * again before this operation runs.
         */
        private String myLocalTargetPath;

        private final WebServerConfig.RemotePath myRemoteSourcePath;
        private final WebServerConfig.RemotePath myRemoteTargetPath;

        private final boolean myIsDirectory;
        /**
         * True when source and target share a parent path; e.g. /www/a.php to /www/b.php is a
         * rename, while /www/a.php to /www/sub/a.php is a move.
         */
        private final boolean myIsRename;
        /**
         * Filled in by prepare and false until then, in which case the texts and execute treat the
         * remote source as missing and fall back to upload or folder creation.
         */
        private boolean myRemoteSourceExists;

        /**
         * Both remote files are null until prepare and execute resolve them.
         */
        private FileObject myRemoteSource;
        private FileObject myRemoteTarget;


        public RemoteMoveOrUpload(final String localTargetPath,
                                  final WebServerConfig.RemotePath remoteSourcePath,
                                  final WebServerConfig.RemotePath remoteTargetPath,
                                  final boolean isDirectory) {
            myLocalTargetPath = localTargetPath;
            myRemoteSourcePath = remoteSourcePath;
            myRemoteTargetPath = remoteTargetPath;
            myIsDirectory = isDirectory;
            myIsRename = DeploymentPathUtils.getParentPath(myRemoteSourcePath).equals(
                    DeploymentPathUtils.getParentPath(myRemoteTargetPath));
        }

        @Override
        public void onLocalMove(final FileObject renameFrom, final FileObject renameTo) {
            // The local path is kept as a string, so it is rebased with the string variant using
            // the host file system's case sensitivity.
            myLocalTargetPath = TransferOperation.updateOnParentMove(myLocalTargetPath, renameFrom, renameTo,
                    SystemInfo.isFileSystemCaseSensitive);
        }

        @Override
        public void prepare(final ExecutionContext c) throws FileSystemException {
            myRemoteSource = c.findRemoteFile(myRemoteSourcePath, true);
            myRemoteSourceExists = myRemoteSource.exists();
        }

        public String getProgressText(final ExecutionContext c) {
            // Rename or move wording applies only when there is a remote item to carry over.
            if (myRemoteSourceExists) {
                if (myIsRename) {
                    return WDBundle.message("renaming.0", DeploymentPathUtils.getFileName(myRemoteSourcePath));
                }
                else {
                    return WDBundle.message("moving.0", DeploymentPathUtils.getFileName(myRemoteSourcePath));
                }
            }

            // Without a remote source the operation degenerates into creating a folder or
            // uploading a file at the target path.
            if (myIsDirectory) {
                return WDBundle.message("creating.folder.0", DeploymentPathUtils.getFileName(myRemoteTargetPath));
            }
            else {
                return WDBundle.message("uploading.0", DeploymentPathUtils.getFileName(myRemoteTargetPath));
            }
        }

        @Nls(capitalization = Nls.Capitalization.Sentence)
        public String getDetailedText(final ExecutionContext c) {
            final String target = c.getServer().getPresentablePath(myRemoteTargetPath);
            if (myRemoteSourceExists) {
                final String source = c.getServer().getPresentablePath(myRemoteSourcePath);
                final String itemName = WDBundle.message(myIsDirectory ? "folder" : "file");
                if (myIsRename) {
                    return WDBundle.message("rename.0.1.to.2", itemName, source, target);
                }
                else {
                    return WDBundle.message("move.0.1.to.2", itemName, source, target);
                }
            }

            if (myIsDirectory) {
                return WDBundle.message("create.folder.0.detailed", target);
            }
            else {
                return WDBundle.message("upload.0.to.1", myLocalTargetPath, target);
            }

        }

        /**
         * Server-side only. The local file is resolved from the current, possibly rebased, path
         * each time execute runs.
         */
        public void execute(final ExecutionContext c) throws FileSystemException {
            LOG.assertTrue(c.isServerSideModification());
            final FileObject localTarget = DeploymentPathUtils.getLocalFile(myLocalTargetPath);
            myRemoteTarget = c.findRemoteFile(myRemoteTargetPath, true);

            final RemoteChangeNotifier notifier;
            final Project p = c.getProject();
            // Without a project, or with the default project, no notifications are sent.
            if (p == null || p.isDefault()) {
                notifier = null;
            }
            else {
                notifier = RemoteChangeNotifier.getInstance(p);
            }

            if (myRemoteSourceExists) {
                // The target's parent folder is created first so that moving or uploading into it
                // has a place to land.
                final FileObject remoteTargetParent = myRemoteTarget.getParent();
                if (!remoteTargetParent.exists()) {
                    createFolder(remoteTargetParent, c);
                }

                // Folders are always moved on the server; a file is moved only when the local file
                // and the remote source are up to date with each other, so the server copy can be
                // reused. Otherwise the stale remote file is deleted and the local content
                // uploaded to the new place.
                if (myIsDirectory || isUpToDate(localTarget, myRemoteSource, c.getServer())) {
                    TransferOperation.moveOrCopy(c, myRemoteSource, myRemoteTarget, true);
                }
                else {
                    // The false flag keeps the stored base revision of the old item.
                    delete(myRemoteSource, c, false);
                    copyFile(localTarget, myRemoteTarget, c);
                }

                // Both the old and the new remote location get refreshed notifications, since both
                // changed.
                if (notifier != null) {
                    notifier.updateNotificationsForRemoteItem(myRemoteSource, c.getConfig(),
                            c.getServer());
                    notifier.updateNotificationsForRemoteItem(myRemoteTarget, c.getConfig(), c.getServer());
                }

            }
            else {
                // No remote source exists: a folder is created, or the local file is uploaded and
                // its notifications refreshed from the local side.
                if (myIsDirectory) {
                    createFolder(myRemoteTarget, c);
                }
                else {
                    copyFile(localTarget, myRemoteTarget, c);
                    if (notifier != null) {
                        notifier.updateNotificationsForLocalItem(localTarget, c);
                    }
                }
            }
        }

        /**
         * Null until prepare has run.
         */
        public FileObject getSource() {
            return myRemoteSource;
        }

        @Override
        public @Nls(capitalization = Nls.Capitalization.Sentence)
        @NotNull String getErrorMessage(final ExecutionContext c, @Nls(capitalization = Nls.Capitalization.Sentence)
        @NotNull String reason) {
            // The message follows the same case split as the progress texts, so the failure is
            // described in the words used while running.
            final String target = c.getServer().getPresentablePath(myRemoteTargetPath);
            if (myRemoteSourceExists) {
                final String source = c.getServer().getPresentablePath(myRemoteSourcePath);
                final String itemName = WDBundle.message(myIsDirectory ? "folder" : "file");
                if (myIsRename) {
                    return WDBundle.message("rename.failed", itemName, source, target, reason);
                }
                else {
                    return WDBundle.message("move.failed", itemName, source, target, reason);
                }
            }

            if (myIsDirectory) {
                return WDBundle.message("failed.to.create.folder", target, reason);
            }
            else {
                return WDBundle.message("file.transfer.failed", target, reason);
            }
        }

        @Override
        @NonNls
        public String toString() {
            return "Remote move or upload: " + myRemoteSourcePath + " to " + myRemoteTargetPath;
        }

    }

    /**
     * Moves or copies an existing remote item to another remote location; the pair of parent paths
     * decides whether a move is shown as a rename.
     */
    static public class RemoteMoveOrCopy extends TransferOperation {

        private final boolean myIsDirectory;
        private final FileObject myRemoteSource;
        private final FileObject myRemoteTarget;
        /**
         * When false, prepare refuses to run if anything already exists at the target.
         */
        private final boolean myForceOverriding;
        private final boolean myIsRename;
        private final boolean myIsMoving;

        public RemoteMoveOrCopy(final FileObject remoteSource,
                                final FileObject remoteTarget,
                                final boolean isDirectory,
                                final boolean forceOverwriting,
                                final boolean isMoving) {
            myIsDirectory = isDirectory;
            myRemoteSource = remoteSource;
            myRemoteTarget = remoteTarget;
            myForceOverriding = forceOverwriting;
            // Rename detection compares parent paths as plain strings.
            myIsRename = DeploymentPathUtils.getParentPath(myRemoteSource.getName().getPath()).equals(
                    DeploymentPathUtils.getParentPath(myRemoteTarget.getName().getPath()));
            myIsMoving = isMoving;
            // A same-parent pair is always treated as a rename, so callers must ask for a move
            // there and never for a copy.
            LOG.assertTrue(!myIsRename || myIsMoving);
        }

        @Override
        public void prepare(final ExecutionContext c) throws FileSystemException {
            // The existence check happens in prepare, so a conflicting target stops the operation
            // before any data is touched.
            if (!myForceOverriding && myRemoteTarget.exists()) {
                throw new CustomFileSystemException(
                        WDBundle.message("directory.file.1.already.exists", myIsDirectory ? 1 : 2,
                                c.getServer().getPresentablePath(myRemoteTarget)));
            }
        }

        @Override
        public String getProgressText(final ExecutionContext c) {
            // Rename wording wins over move, and move over copy.
            if (myIsRename) {
                return WDBundle.message("renaming.0", myRemoteSource.getName().getBaseName());
            }
            else if (myIsMoving) {
                return WDBundle.message("moving.0", myRemoteSource.getName().getBaseName());
            }
            else {
                return WDBundle.message("copying.0", myRemoteSource.getName().getBaseName());
            }
        }

        @Override
        public @Nls(capitalization = Nls.Capitalization.Sentence)
        String getDetailedText(final ExecutionContext c) {
            final String target = c.getServer().getPresentablePath(myRemoteTarget);
            final String source = c.getServer().getPresentablePath(myRemoteSource);
            final String itemName = myIsDirectory ? WDBundle.message("folder") : WDBundle.message("file");
            if (myIsRename) {
                return WDBundle.message("rename.0.1.to.2", itemName, source, target);
            }
            else if (myIsMoving) {
                return WDBundle.message("move.0.1.to.2", itemName, source, target);
            }
            else {
                return WDBundle.message("copy.0.1.to.2", itemName, source, target);
            }
        }

        @Override
        public void execute(final ExecutionContext c) throws FileSystemException {
            // The move or copy runs first; notifications for both remote locations follow only for
            // a real, non-default project.
            TransferOperation.moveOrCopy(c, myRemoteSource, myRemoteTarget, myIsMoving);
            final Project p = c.getProject();
            if (p == null || p.isDefault()) {
                return;
            }
            final RemoteChangeNotifier notifier = RemoteChangeNotifier.getInstance(p);
            notifier.updateNotificationsForRemoteItem(myRemoteSource, c.getConfig(),
                    c.getServer());
            notifier.updateNotificationsForRemoteItem(myRemoteTarget, c.getConfig(), c.getServer());
        }

        @Override
        public @Nls(capitalization = Nls.Capitalization.Sentence)
        @NotNull String getErrorMessage(final ExecutionContext c, @Nls(capitalization = Nls.Capitalization.Sentence)
        @NotNull String reason) {
            final String target = c.getServer().getPresentablePath(myRemoteTarget);
            final String source = c.getServer().getPresentablePath(myRemoteSource);
            final String itemName = myIsDirectory ? WDBundle.message("folder") : WDBundle.message("file");
            if (myIsRename) {
                return WDBundle.message("rename.failed", itemName, source, target, reason);
            }
            else if (myIsMoving) {
                return WDBundle.message("move.failed", itemName, source, target, reason);
            }
            else {
                return WDBundle.message("copy.failed", itemName, source, target, reason);
            }
        }

        @Override
        public void onLocalMove(final FileObject renameFrom, final FileObject renameTo) {
        }

        @Override
        @NonNls
        public String toString() {
            return "Remote move or copy " + (myIsMoving ? "(move) :" : "(copy) :") +
                    myRemoteSource.getName().getPath() + " to " + myRemoteTarget.getName().getPath();
        }
    }

    /**
     * Shared by the remote move paths and the remote copy: marks both parents as affected on the
     * server side, then either moves the item or copies its whole tree, and counts the result as
     * moved or copied.
     */
    private static void moveOrCopy(final ExecutionContext c,
                                   final FileObject remoteSource,
                                   final FileObject remoteTarget,
                                   final boolean isMoving) throws FileSystemException {
        LOG.assertTrue(c.isServerSideModification());
        c.addAffectedParentRoot(remoteSource.getName(), true);
        c.addAffectedParentRoot(remoteTarget.getName(), true);

        if (isMoving) {
            // Moving an item onto its own name does nothing on the server, but it is still counted
            // as moved below.
            if (!remoteSource.getName().equals(remoteTarget.getName())) {
                remoteSource.moveTo(remoteTarget);
            }
        }
        else {
            // The selector takes every file and lets the user cancel between items through the
            // progress indicator.
            final CancellableAllFileSelector selector =
                    new CancellableAllFileSelector(c.getProgressIndicator(), "copying.0", c.isCancellable());
            // Note the argument order: target first, then source.
            copyFrom(remoteTarget, remoteSource, selector, c);
        }

        if (isMoving) {
            c.incCounter("transfer.details.moved");
        }
        else {
            c.incCounter("transfer.details.copied");
        }
    }


    /**
     * Applies the configured file or folder permissions to one existing item.
     */
    static public class ChangePermissions extends TransferOperation {

        private final FileObject myTarget;
        private final boolean myIsDirectory;

        public ChangePermissions(final FileObject target) throws FileSystemException {
            myTarget = target;
            // The type is read once at construction, which may query the file system and so can
            // throw; it decides between folder and file permissions.
            myIsDirectory = myTarget.getType() == FileType.FOLDER;
        }

        public String getProgressText(final ExecutionContext c) {
            return WDBundle.message("changing.0.permissions", myTarget.getName().getBaseName());
        }

        @Nls(capitalization = Nls.Capitalization.Sentence)
        public String getDetailedText(final ExecutionContext c) {
            // The detail line shows the permission string that will be applied, chosen by the
            // item's type.
            return WDBundle.message("change.permissions.detailed", myIsDirectory ? 2 : 1,
                    c.getServer().getPresentablePath(myTarget),
                    Util.getPermissionsAsString(myIsDirectory ? c.getConfig().getFolderPermissions() :
                            c.getConfig().getFilePermissions()));
        }

        @Override
        public void onLocalMove(final FileObject renameFrom, final FileObject renameTo) {
        }

        public void execute(final ExecutionContext c) throws FileSystemException {
            // Whether a failure is tolerated comes from the context, unlike the other callers,
            // which always tolerate.
            setPermissions(myTarget, myIsDirectory, c, c.isTolerateSetPermissionsErrors());
            c.incCounter("transfer.details.processed");
            // The server-side flag is passed through, so a local chmod is tracked on the local
            // side.
            c.addAffectedParentRoot(myTarget.getName(), c.isServerSideModification());
        }

        @Override
        public @Nls(capitalization = Nls.Capitalization.Sentence)
        @NotNull String getErrorMessage(final ExecutionContext c, @Nls(capitalization = Nls.Capitalization.Sentence)
        @NotNull String reason) {
            return WDBundle.message("failed.to.change.permissions", myIsDirectory ? 2 : 1,
                    c.getServer().getPresentablePath(myTarget), reason);
        }

        @Override
        public String toString() {
            return "Chmod " + myTarget.getName().getURI();
        }

    }

    /**
     * Returns true only when permissions were actually changed. Downloads never change
     * permissions; uploads either apply the configured file permissions or copy the source's own
     * mode, and copying is attempted only on Unix hosts.
     */
    private static boolean preserveOrSetFilePermissions(final FileObject src,
                                                        final FileObject target,
                                                        final ExecutionContext c) throws FileSystemException {
        if (!c.isServerSideModification()) {
            return false;
        }

        if (!c.getConfig().preserveOriginalFilePermissions()) {
            return setPermissions(target, false, c, true);
        }

        if (SystemInfo.isUnix) {
            try {
                final int permissions = FileTransferUtil.getPermissions(src);
                // A value of -1 means the source's permissions could not be determined, so nothing
                // is changed.
                if (permissions == -1) {
                    return false;
                }
                return setPermissions(target, permissions, false, c, true);

            }
            catch (FileSystemException e) {
                LOG.warn("Cannot get permissions of source file", e);
                return false;
            }

        }
        return false;
    }

    /**
     * Picks the folder or file permission value from the config; -1 there means permissions are
     * not managed, and downloads never change them.
     */
    private static boolean setPermissions(final FileObject f,
                                          final boolean directory,
                                          final ExecutionContext c,
                                          final boolean tolerateErrors) throws FileSystemException {
        final int permissions = directory ? c.getConfig().getFolderPermissions() :
                c.getConfig().getFilePermissions();
        if (!c.isServerSideModification() || permissions == -1) {
            return false;
        }
        return setPermissions(f, permissions, directory, c, tolerateErrors);
    }

    /**
     * Applies a permission value and returns true on success. A non-fatal failure, when tolerated,
     * turns permission handling off for the rest of the run and warns the user; any other failure
     * is rethrown.
     */
    private static boolean setPermissions(final FileObject f,
                                          final int permissions,
                                          final boolean directory,
                                          final ExecutionContext c,
                                          final boolean tolerateErrors) throws FileSystemException {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Changing permissions of " + f.getName().getURI() + " to " +
                    Util.getPermissionsAsString(permissions) +
                    " (" + Integer.toOctalString(permissions) + ")");
        }
        try {
            FileTransferUtil.setPermissions(f, permissions);
            return true;
        }
        catch (FileSystemException e) {
            if (tolerateErrors && !PublishUtils.isFatal(e)) {
                // Setting both values to -1 makes every later call of the overload above return at
                // its -1 check, so the user is warned only once.
                c.getConfig().setFilePermissions(-1);
                c.getConfig().setFolderPermissions(-1);
                LOG.warn("Failed to change permissions of " + f.getName().getPath(), e);
                String message = WDBundle.message("failed.to.change.permissions", directory ? 2 : 1,
                        c.getServer().getPresentablePath(f), PublishUtils.getMessage(e, false));
                c.console(message, ConsoleViewContentType.ERROR_OUTPUT);
                if (c.isMultipleOperations()) {
                    // When several operations run, the balloon also says permissions will no
                    // longer be changed.
                    message += '\n' + WDBundle.message("permissions.wont.be.changed");
                }
                c.showBalloon(message, MessageType.WARNING);
            }
            else {
                throw e;
            }
        }
        return false;
    }

    /**
     * Creates a folder, together with any missing ancestors as Commons VFS does, then applies
     * folder permissions with errors tolerated, counts it and marks it as an affected root on the
     * side being modified.
     */
    private static void createFolder(final FileObject f, final ExecutionContext c) throws FileSystemException {
        LOG.debug("Creating folder " + f.getName().getPath());
        f.createFolder();
        setPermissions(f, true, c, true);
        c.incCounter("transfer.details.foldersCreated");
        c.addAffectedParentRoot(f.getName(), c.isServerSideModification());
    }

    /**
     * Copies one file and returns true when it was transferred or already up to date, false when
     * the user declined to overwrite. The steps run in order: type checks, the up-to-date
     * shortcut, the overwrite prompt, copying the content, permissions, timestamps, the base
     * revision, and finally the counters.
     */
    private static boolean copyFile(final FileObject src,
                                    final FileObject target,
                                    final ExecutionContext c) throws FileSystemException {
        // Both ends must be files; a folder on either side is reported using a local or remote
        // path to match that side.
        if (src.getType() == FileType.FOLDER) {
            throw new CustomFileSystemException(WDBundle.message("path.represents.a.folder",
                    DeploymentPathUtils.getLocalPath(src)));
        }

        if (target.getType() == FileType.FOLDER) {
            throw new CustomFileSystemException(WDBundle.message("path.represents.a.folder",
                    c.getServer().getPresentablePath(target)));
        }

        // Unless the config forces overwriting, an up-to-date target is not copied again, but a
        // revision is still recorded and permissions are still applied.
        if (!c.getConfig().isOverwriteAll() && TransferOperation.isUpToDate(src, target, c.getServer())) {
            createNewRevision(src, target, c);
            final String msg = WDBundle.message("file.up.to.date", c.getServer().getPresentablePath(target));
            c.console(msg, ConsoleViewContentType.NORMAL_OUTPUT);
            LOG.debug("Up to date: " + target.getName().getPath());
            c.incCounter("transfer.details.upToDate");
            boolean isModified = TransferOperation.preserveOrSetFilePermissions(src, target, c);
            if (isModified) {
                // When permissions changed, the source root is marked on its own side (local on
                // upload) and the target root on the other.
                c.addAffectedParentRoot(src.getName(), !c.isServerSideModification());
                c.addAffectedParentRoot(target.getName(), c.isServerSideModification());
            }
            return true;
        }

        try {
            // The user is asked only when the target already exists; an I/O error from the prompt
            // is wrapped as a copy error.
            if (target.exists() && !c.promptForOverwrite(src, target)) {
                String msg = WDBundle.message("file.skipped", c.getServer().getPresentablePath(target));
                c.console(msg, ConsoleViewContentType.NORMAL_OUTPUT);
                LOG.debug("Skipped by user: " + target.getName().getPath());
                c.incCounter("transfer.details.skippedByUser");
                return false;
            }
        }
        catch (IOException e) {
            throw new FileSystemException("vfs.provider/copy-file.error", e, new Object[]{src, target});
        }

        TransferOperation.copyFileFrom(target, src, c);
        TransferOperation.preserveOrSetFilePermissions(src, target, c);

        // Copies the source's modification time to the target; a non-fatal failure switches the
        // option off in the config so that later files skip this step, and the user is warned
        // once.
        if (c.getConfig().isPreserveTimestamps()) {
            final boolean accurate = c.getServer().getAccurateTimestamps()
                    != AdvancedOptionsConfig.AccurateTimestamps.NEVER;
            final long srcTimestamp = FileTransferUtil.getLastModifiedTime(src.getContent(), accurate);

            try {
                target.getContent().setLastModifiedTime(srcTimestamp);
            }
            catch (FileSystemException e) {
                if (PublishUtils.isFatal(e)) {
                    throw e;
                }
                c.getConfig().setPreserveTimestamps(false);
                LOG.warn("Failed to set timestamp of a file " + target.getName().getPath(), e);
                final String path = c.isServerSideModification() ? c.getServer().getPresentablePath(target) :
                        DeploymentPathUtils.getLocalPath(target);
                String message = WDBundle.message("failed.to.set.timestamp", path);
                c.console(message, ConsoleViewContentType.ERROR_OUTPUT);
                if (c.isMultipleOperations()) {
                    // With several operations the balloon also says timestamps will not be
                    // preserved from now on.
                    message += '\n' + WDBundle.message("timestamps.wont.be.preserved");
                }
                c.showBalloon(message, MessageType.WARNING);
            }
        }

        // When prompting on remote overwrite is enabled, a base revision is stored that pairs the
        // local content with the remote file's modification time. The local file is the source on
        // upload and the target on download.
        if (c.getConfig().getPromptOnRemoteOverwrite() != PublishConfig.PromptOnRemoteOverwrite.NONE) {
            final boolean accurate = c.getServer().getAccurateTimestamps() != AdvancedOptionsConfig.AccurateTimestamps.NEVER;
            try {
                final FileObject localfile = c.isServerSideModification() ? src : target;
                final FileObject remotefile = c.isServerSideModification() ? target : src;
                final long timestamp = FileTransferUtil.getLastModifiedTime(remotefile.getContent(), accurate);

                final ThrowableComputable<DeploymentRevisionTracker.Revision, IOException> revisionFactory;
                // Content is stored only up to MAX_FILE_SIZE bytes; the factory defers reading it
                // until the tracker calls it, and a larger file gets a null factory, so no content
                // is stored for it.
                if (localfile.getContent().getSize() <= DeploymentRevisionTrackerBase.MAX_FILE_SIZE) {
                    revisionFactory = () -> new DeploymentRevisionTracker.Revision(timestamp,
                            FileTransferUtil.getContent(localfile, c.getProgressIndicator()));
                }
                else {
                    LOG.warn("File " + DeploymentPathUtils.getLocalPath(localfile) + "  is larger than " +
                            DeploymentRevisionTrackerBase.MAX_FILE_SIZE + " bytes, its base revision will not be stored");
                    revisionFactory = null;
                }
                c.getRevisionTracker().putBaseRevision(DeploymentPathUtils.getLocalPath(localfile), c.getServer(), revisionFactory);
            }
            catch (IOException e) {
                // A failure to read or store the revision is only logged; the file still counts as
                // transferred.
                LOG.warn("Failed to load content of local file " + src.getName().getPath(), e);
            }
        }

        LOG.debug("Transferred: " + src.getName().getPath());
        c.incCounter("transfer.details.transferred");
        // Transmitted bytes are counted as the source's size.
        c.incBytesTransmitted(src.getContent().getSize());
        c.addAffectedParentRoot(target.getName(), c.isServerSideModification());
        return true;
    }

    /**
     * Records a revision for a file found up to date, using the local side's content and the
     * source's modification time; nothing is done without a project, and I/O failures are only
     * logged.
     */
    private static void createNewRevision(final FileObject src, final FileObject target, @NotNull final ExecutionContext c)
            throws FileSystemException {
        final Project p = c.getProject();
        if (p == null) {
            return;
        }
        final boolean mod = c.isServerSideModification();
        final FileObject local = mod ? src : target;
        final boolean accurate = c.getServer().getAccurateTimestamps() != AdvancedOptionsConfig.AccurateTimestamps.NEVER;
        final long timestamp = FileTransferUtil.getLastModifiedTime(src.getContent(), accurate);
        try {
            RemoteChangeNotifier.createRevision(p, DeploymentPathUtils.getLocalPath(local),
                    RemoteChangeNotifier.getContent(local, c.getProgressIndicator(), true),
                    timestamp, c.getServer());

        }
        catch (IOException e) {
            LOG.warn("Failed to create revision of of local file " + src.getName().getPath(), e);
        }
    }

    /**
     * Copies the content of a single file into target; the parameters are ordered target first,
     * like VFS copyFrom. Any I/O error is wrapped as a VFS copy error naming both files.
     */
    private static void copyFileFrom(final FileObject target, final FileObject source,
                                     final ExecutionContext c) throws FileSystemException {
        // Remote interactions must stay off the event dispatch thread, except in unit-test mode.
        LOG.assertTrue(!EventQueue.isDispatchThread() || ApplicationManager.getApplication().isUnitTestMode(),
                "No remote server interactions in dispatch thread!");
        if (!source.exists()) {
            throw new FileSystemException("vfs.provider/copy-missing-file.error", source);
        }
        // Only plain files are expected here; folders go through copyFrom.
        assert source.getType() == FileType.FILE : "Came " + source.getType();

        // Clean up the destination file, if necessary
        if (target.exists() && target.getType() != source.getType()) {
            // The destination is the wrong type
            target.delete(Selectors.SELECT_ALL);
        }

        // Copy bytes from content
        try {
            FileTransferUtil.copyContent(source, target, c);
        }
        catch (IOException e) {
            throw new FileSystemException("vfs.provider/copy-file.error", e, new Object[]{source, target});
        }
    }

    /**
     * Copies the whole tree under source into target, checking for cancellation before each item.
     */
    private static void copyFrom(final FileObject target, final FileObject source,
                                 final FileSelector selector, final ExecutionContext c)
            throws FileSystemException {
        LOG.assertTrue(!EventQueue.isDispatchThread() || ApplicationManager.getApplication().isUnitTestMode(),
                "No remote server interactions in dispatch thread!");
        if (!source.exists()) {
            throw new FileSystemException("vfs.provider/copy-missing-file.error", source);
        }

        // Locate the files to copy across
        final ArrayList<FileObject> files = new ArrayList<>();
        // With depthwise false, parents are listed before their children, so each folder is
        // created before files are written into it.
        source.findFiles(selector, false, files);

        final ProgressIndicator p = c.getProgressIndicator();
        // Copy everything across
        for (final FileObject srcFile : files) {
            p.checkCanceled();
            // Determine the destination file
            final String relPath = source.getName().getRelativeName(srcFile.getName());
            // The source root itself maps to target through DESCENDENT_OR_SELF, and every other
            // item keeps its relative path below target.
            final FileObject destFile = target.resolveFile(relPath, NameScope.DESCENDENT_OR_SELF);

            // Clean up the destination file, if necessary
            if (destFile.exists() && destFile.getType() != srcFile.getType()) {
                // The destination is the wrong type
                destFile.deleteAll();
            }

            // Copy across content
            try {
                // Items with content are copied byte for byte, and items with children only become
                // folders; their contents arrive later in the loop.
                if (srcFile.getType().hasContent()) {
                    FileTransferUtil.copyContent(srcFile, destFile, c);
                }
                else if (srcFile.getType().hasChildren()) {
                    destFile.createFolder();
                }
            }
            catch (IOException e) {
                // An I/O error caused by cancellation is turned into a cancellation by
                // checkCanceled, which throws when the indicator is canceled; any other error is
                // wrapped with both file names.
                if (p.isCanceled()) {
                    LOG.warn(e);
                    p.checkCanceled();
                }
                throw new FileSystemException("vfs.provider/copy-file.error", e, new Object[]{srcFile, destFile});
            }
        }
    }

    /**
     * Deletes target recursively after asking the user. A missing target is not an error: it is
     * still counted as deleted and its root marked as affected. removeRevision together with
     * remote-overwrite prompting clears the stored base revision of the matching local path.
     */
    private static void delete(final FileObject target, final ExecutionContext c, final boolean removeRevision)
            throws FileSystemException {
        if (target.exists()) {
            LOG.debug("Deleting (recursively) " + target.getName().getPath());
            try {
                // A null source asks the user only about removing the target; if they decline, the
                // item is skipped and counted as skipped.
                if (!c.promptForOverwrite(null, target)) {
                    String msg = WDBundle.message("file.skipped", c.getServer().getPresentablePath(target));
                    c.console(msg, ConsoleViewContentType.NORMAL_OUTPUT);
                    LOG.debug("Skipped by user: " + target.getName().getPath());
                    c.incCounter("transfer.details.skippedByUser");
                    return;
                }
            }
            catch (IOException e) {
                throw new FileSystemException("vfs.provider/delete.error", target, e);
            }

            if (!c.isMultipleOperations()) {
                // With a single operation there is no meaningful fraction to show, so progress
                // becomes indeterminate.
                c.getProgressIndicator().setIndeterminate(true);
            }
            try {
                target.delete(new CancellableAllFileSelector(c.getProgressIndicator(), "deleting.0", c.isCancellable()));
                if (removeRevision && c.getConfig().getPromptOnRemoteOverwrite() != PublishConfig.PromptOnRemoteOverwrite.NONE) {
                    final String localPath;
                    if (c.isServerSideModification()) {
                        // For a remote delete the local path comes from the nearest deployment
                        // mapping; with no mapping there is no revision to clear.
                        final DeploymentPathMapping mapping = c.getConfig().getNearestMappingDeploy2Local(
                                target, false, c.getServer()).getFirst();
                        localPath = mapping != null ? mapping.mapToLocalPath(target, c.getServer()) : null;
                    }
                    else {
                        localPath = DeploymentPathUtils.getLocalPath(target);
                    }
                    if (localPath != null) {
                        try {
                            // Putting a null factory clears the base revision; a failure here is
                            // logged as an error but does not fail the delete.
                            c.getRevisionTracker().putBaseRevision(localPath, c.getServer(), null);
                        }
                        catch (IOException e) {
                            LOG.error(e);
                        }
                    }
                }
            }
            catch (FileSystemException e) {
                // A cancellation wrapped inside a FileSystemException is rethrown as
                // ProcessCanceledException so callers see a cancel rather than an error.
                if (PublishUtils.isProcessCanceledException(e)) {
                    throw new ProcessCanceledException();
                }
                throw e;
            }
        }
        c.incCounter("transfer.details.deleted");
        c.addAffectedParentRoot(target.getName(), c.isServerSideModification());
    }

    /**
     * Compares two timestamps within an accuracy window; e.g. 10000 and 10999 with accuracy 1000
     * give delta 999, which is equal, while 11000 gives 1000, which is not.
     */
    public static boolean areTimestampsEqual(long ts1, long ts2, final double accuracy) {
        long delta = Math.abs(ts1 - ts2);
        if (accuracy > 0) {
            return delta < accuracy;
        }
        else {
            // An accuracy of zero or less requires an exact match.
            return delta == 0;
        }
    }

}
