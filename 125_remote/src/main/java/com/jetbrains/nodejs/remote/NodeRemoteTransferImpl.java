/*
 * Gives a Node.js interpreter file operations on a remote host: listing, copying, fetching,
 * deleting, creating folders, writing uniquely named temp files, and mapping local paths to remote
 * ones. Each public operation goes through withHelper, which builds a Helper that opens one
 * RemoteConnection, runs a Worker against that connection, and releases the connection afterwards.
 * Worker does the real VFS work through the Helper's connection, execution context and progress
 * indicator. grouped hands a single Worker to the caller, so several operations can share one
 * connection instead of opening one per call. Path mapping needs no connection and uses the stored
 * PathMappingSettings directly.
 */
package com.jetbrains.nodejs.remote;

import com.intellij.execution.ExecutionException;
import com.intellij.javascript.nodejs.NodeFileTransfer;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.NotNullFunction;
import com.intellij.util.PathMappingSettings;
import com.intellij.util.ThrowableConsumer;
import com.intellij.util.ThrowableConvertor;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.nodejs.NodeJSBundle;
import com.jetbrains.plugins.remotesdk.CredentialsDeployable;
import com.jetbrains.plugins.remotesdk.RemoteTransfer;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import com.jetbrains.plugins.webDeployment.TransferOperation;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSelectInfo;
import org.apache.commons.vfs2.FileSelector;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NodeRemoteTransferImpl extends RemoteTransfer implements NodeFileTransfer {
  /**
   * Local-to-remote path mappings. getMappingFor and each Worker's getMappingFor read this same
   * instance.
   */
  private final PathMappingSettings myPathMappingSettings;
  /**
   * Passed in by the creator and returned unchanged by hasInternalMapping, both here and in each
   * Worker.
   */
  private final boolean myHasInternalMapping;

  protected NodeRemoteTransferImpl(@Nullable Project project,
                                   @Nullable Component component,
                                   @NotNull HelpersTransferConfig helpersTransferConfig,
                                   PathMappingSettings mappings, boolean hasInternalMapping) {
    super(project, component, helpersTransferConfig);
    myPathMappingSettings = mappings;
    myHasInternalMapping = hasInternalMapping;
  }

  @Override
  public List<String> listDirectoryContents(@NotNull final String remoteWorkingDir) throws IOException {
    // Each call opens its own connection. To run several operations on one connection, use
    // grouped.
    return withHelper(this,
                      "ListRemoteDir",
                      NodeJSBundle.message("remote.interpreter.preparing_remote_profiling_context.progress.title"),
                      helper -> new Worker(helper).listDirectoryContents(remoteWorkingDir));
  }

  @Override
  public void copy(@NotNull final String sourceDir, @NotNull final Set<String> names, @NotNull final String targetDir) throws IOException {
    withHelper(this,
               "Copy Files",
               NodeJSBundle.message("remote.interpreter.copy_files.progress.title"),
               helper -> {
                 new Worker(helper).copy(sourceDir, names, targetDir);
                 return true;
               });
  }

  @Override
  public void fetch(@NotNull String sourceDir, @NotNull Set<String> names,
                    @NotNull String targetDir) throws IOException {
    withHelper(this, "Fetch Files from Remote",
               NodeJSBundle.message("remote.interpreter.fetching_files_from_remote.progress.title"),
               helper -> {
                 new Worker(helper).fetch(sourceDir, names, targetDir);
                 return true;
               });
  }

  @Override
  public void fetch(@NotNull String sourcePath,
                    @NotNull String targetPath) throws IOException {
    withHelper(this, "Fetch Files from Remote",
               NodeJSBundle.message("remote.interpreter.fetching_files_from_remote.progress.title"),
               helper -> {
                 new Worker(helper).fetch(sourcePath, targetPath);
                 return true;
               });
  }

  @Override
  public String copyToRemoteTmpFile(@NotNull final String remoteDir,
                                    final String localFileName,
                                    final String content) throws IOException {
    // Returns the full remote path of the new file, which may carry a numeric prefix if the plain
    // name was already taken.
    return withHelper(this,
                      "CopyProxy",
                      NodeJSBundle.message("remote.interpreter.copying_file.progress.title"),
                      helper -> new Worker(helper).copyToRemoteTmpFile(remoteDir, localFileName, content));
  }

  @Override
  public String getMappingFor(@NotNull String localPath) throws ExecutionException {
    // Converts locally without opening a connection, unlike the other operations.
    return getMappingsStatic(localPath, myPathMappingSettings);
  }

  @NotNull
  private static FileObject createRemoteTmpFile(RemoteSdkExecutionContext context,
                                                @NotNull String remoteDir,
                                                String localFileName) throws FileSystemException {
    // Path is built by plain concatenation with "/", so remoteDir should not end with a separator.
    FileObject dest = context.findRemoteFile(new WebServerConfig.RemotePath(remoteDir + "/" + localFileName), false);
    if (!dest.exists()) {
      // Only a free path is returned; nothing is created on the server here.
      return dest;
    }
    // the plain name is taken, try names prefixed with a number
    for (int i = 0; i < 1000; ++i) {
      // The number goes in front of the whole name. For example, if "proxy.js" and "0proxy.js"
      // exist, the loop returns "1proxy.js".
      dest = context.findRemoteFile(new WebServerConfig.RemotePath(remoteDir + "/" + i + localFileName), false);
      if (!dest.exists()) {
        return dest;
      }
    }
    // Reached only after all 1001 candidate names (the plain name plus prefixes 0 to 999) already
    // exist.
    throw new FileSystemException("Was not able to find path for remote temp file");
  }

  /**
   * Reserves nothing: the returned name is free only at the moment of the check.
   */
  public String getPathForTempFile(@NotNull String remoteDir, String localFileName) throws IOException {
    return withHelper(this,
                      "FindTempPath",
                      NodeJSBundle.message("remote.interpreter.finding_path_for_temp_file.progress.title"),
                      helper -> new Worker(helper).getPathForTempFile(remoteDir, localFileName));
  }

  @Override
  public void grouped(@NotNull @NlsContexts.ProgressTitle String title, @NotNull final ThrowableConsumer<NodeFileTransfer, IOException> consumer)
    throws IOException {
    // The caller's title serves as both the deployable name and the progress title. The consumer
    // gets a Worker bound to this one connection, so everything it does shares that connection
    // until withHelper releases it.
    withHelper(this,
               title,
               title,
               helper -> {
                 consumer.consume(new Worker(helper));
                 return true;
               });
  }

  @Override
  public void deleteRemote(@NotNull String path) throws IOException {
    // Unlike the other operations, the name here appears in no progress title. It is used only to
    // build the deployable id.
    withHelper(this, "DeleteFile",
               NodeJSBundle.message("remote.interpreter.delete_file.progress.title"),
               helper -> {
                 new Worker(helper).deleteRemote(path);
                 return true;
               });
  }

  @Override
  public void delete(@NotNull String dir, @NotNull HashSet<String> set) throws IOException {
    withHelper(this,
               "DeleteFiles",
               NodeJSBundle.message("remote.interpreter.delete_files.progress.title"),
               helper -> {
                 new Worker(helper).delete(dir, set);
                 return true;
               });
  }

  @Override
  public boolean mkDir(@NotNull String remoteDir, String remotedName) throws IOException {
    // Returns the Worker's result, which is true both when the folder already existed and when it
    // was created.
    return withHelper(this,
                      "CreateFolder",
                      NodeJSBundle.message("remote.interpreter.create_folder.progress.title."),
                      helper -> new Worker(helper).mkDir(remoteDir, remotedName)
    );
  }

  @Override
  public boolean hasInternalMapping() {
    return myHasInternalMapping;
  }

  @Override
  public boolean isLocal() {
    return false;
  }

  /**
   * Builds the Helper, and so opens the connection, on the calling thread before any progress
   * dialog appears. Off the dispatch thread the work runs inline. On the dispatch thread it runs
   * under a cancellable modal progress dialog, so the UI thread does no blocking network I/O.
   */
  private static <T> T withHelper(NodeRemoteTransferImpl transfer,
                                  final String name,
                                  final @NlsContexts.ProgressTitle String title,
                                  @NotNull final ThrowableConvertor<Helper, T, IOException> consumer) throws IOException {
    final Helper helper = new Helper(transfer, name, title);
    try {
      if (!ApplicationManager.getApplication().isDispatchThread()) {
        return consumer.convert(helper);
      }
      return ProgressManager.getInstance().runProcessWithProgressSynchronously(() -> consumer.convert(helper), title, true, transfer.getProject());
    }
    finally {
      // Runs whether the work returned or threw, so every connection this Helper opened is
      // released after exactly one operation or one grouped batch.
      helper.getConnection().release();
    }
  }

  /**
   * Per-call bundle of an open connection, its deployable and a progress indicator. A Worker reads
   * all its state from here.
   */
  private static final class Helper {
    private final RemoteConnection myConnection;
    private final NodeRemoteTransferImpl myTransfer;
    private final CredentialsDeployable myDeployable;
    /**
     * Not final because a missing indicator is replaced once in the constructor.
     */
    private ProgressIndicator myIndicator;

    private Helper(NodeRemoteTransferImpl transfer, String name, String title) throws FileSystemException {
      myTransfer = transfer;
      final ProgressIndicator progressIndicator = ProgressManager.getInstance().getProgressIndicator();
      myDeployable = new CredentialsDeployable();
      // Builds the deployable id from the operation name plus the deployable's own string form.
      myDeployable.setId(name + myDeployable.toString());
      // Fills the deployable's transfer settings from the helpers config. This must happen before
      // openConnection, which receives the deployable.
      transfer.getHelpersTransferConfig().createFileTransferConfig(myDeployable);
      myConnection = transfer.openConnection(title, myDeployable, progressIndicator);
      // Taken from the constructing thread. Inside withHelper on the dispatch thread that is the
      // caller's thread, not the progress thread.
      myIndicator = ProgressManager.getInstance().getProgressIndicator();
      if (myIndicator == null) {
        // Fallback so Worker code can always pass a non-null indicator to the batch transfer.
        myIndicator = new EmptyProgressIndicator();
      }
    }

    public RemoteConnection getConnection() {
      return myConnection;
    }

    public RemoteSdkExecutionContext createContext() {
      // Creates a fresh execution context on each call. Worker methods that need one set their own
      // server-side-modification flag.
      return myTransfer.getRemoteSdkExecutionContext(myIndicator, myConnection, myDeployable);
    }

    public ProgressIndicator getIndicator() {
      return myIndicator;
    }

    public PathMappingSettings getPathMappings() {
      return myTransfer.myPathMappingSettings;
    }
  }

  @NotNull
  private static String getMappingsStatic(@NotNull String localPath, PathMappingSettings mappings) throws ExecutionException {
    // Throws only when no mapping covers the path; otherwise the remote form is returned.
    if (mappings.canReplaceLocal(localPath)) {
      return mappings.convertToRemote(localPath);
    }
    throw new ExecutionException(
      NodeJSBundle.message("profile.mapping.not.found.for.local.file.dialog.message", localPath));
  }

  /**
   * NodeFileTransfer bound to a single Helper. Its methods run directly on the already open
   * connection, with no progress wrapping or connection handling of their own.
   */
  private static final class Worker implements NodeFileTransfer {
    private final Helper myHelper;

    private Worker(Helper helper) {
      myHelper = helper;
    }

    @Override
    public void grouped(@NotNull String title, @NotNull ThrowableConsumer<NodeFileTransfer, IOException> consumer) throws IOException {
      // Already inside a connection, so nested groups reuse this Worker and open nothing new.
      consumer.consume(this);
    }

    @Override
    public List<String> listDirectoryContents(@NotNull String remoteWorkingDir) throws IOException {
      final RemoteConnection connection = myHelper.getConnection();
      FileObject tmpDirObject = connection.resolveFile(remoteWorkingDir);
      // Refresh first so the listing reflects the server's current contents rather than cached VFS
      // state.
      tmpDirObject.refresh();
      final FileObject[] array = tmpDirObject.getChildren();
      // Returns base names only, such as "a.js", not full paths.
      return ContainerUtil.map(array, object -> object.getName().getBaseName());
    }

    @Override
    public void copy(@NotNull final String sourceDir, @NotNull final Set<String> names, @NotNull final String targetDir) throws IOException {
      final RemoteConnection connection = myHelper.getConnection();
      final FileObject sourceObject = connection.resolveFile(sourceDir);
      final FileObject targetObject = connection.resolveFile(targetDir);
      // Both paths resolve on the same remote connection, so this is a copy on the server, not an
      // upload.
      targetObject.copyFrom(sourceObject, new FileSelector() {
        @Override
        public boolean includeFile(FileSelectInfo fileInfo) throws Exception {
          final String baseName = fileInfo.getFile().getName().getBaseName();
          // A file is copied only if its bare name, without a directory, is in the requested set.
          return names.contains(baseName);
        }

        @Override
        public boolean traverseDescendents(FileSelectInfo fileInfo) throws Exception {
          // Descends only into the source directory itself, so only its direct children can match.
          // Files in subfolders are never copied, even if a name matches.
          return fileInfo.getFile().getName().getPath().equals(sourceObject.getName().getPath());
        }
      });
    }

    @Override
    public void fetch(@NotNull String sourceDir,
                      @NotNull Set<String> names,
                      @NotNull String targetDir) throws IOException {
      RemoteConnection connection = myHelper.getConnection();
      final FileObject sourceObject = connection.resolveFile(sourceDir);
      // Refresh so names created remotely since the last look can be resolved.
      sourceObject.refresh();

      // Strips at most one trailing separator. For example, "/tmp/out/" becomes "/tmp/out", and
      // "/tmp/out//" becomes "/tmp/out/".
      String verifiedTargetDir = !targetDir.endsWith("/") && !targetDir.endsWith("\\") ? targetDir : targetDir.substring(0, targetDir.length() -  1);
      final List<TransferOperation> operations = new ArrayList<>();
      for(String name : names) {
        final FileObject remoteFile = sourceObject.resolveFile(name);
        // Joins with the local platform separator because the target is on this machine.
        final FileObject localFile = DeploymentPathUtils.getLocalFile(verifiedTargetDir + File.separator + name);
        operations.add(new TransferOperation.Copy(remoteFile, localFile));
      }
      final RemoteSdkExecutionContext context = myHelper.createContext();
      // False because this download only writes local files and leaves the server unchanged.
      context.setServerSideModification(false);
      executeOperationsBatch(myHelper.getIndicator(), context, operations);
    }

    @Override
    public void fetch(@NotNull String sourcePath,
                      @NotNull String targetPath) throws IOException {
      RemoteConnection connection = myHelper.getConnection();
      // Both separator styles are accepted when locating the parent folder. For "C:\a\b.js" the
      // index is 4 and the parent "C:\a" (taken from the original string) is refreshed.
      int dirDelimIdx = sourcePath.replace('\\', '/').lastIndexOf('/');
      // An index of 0, as in "/b.js", or -1 for a bare name, skips the parent refresh.
      if (dirDelimIdx > 0) {
        FileObject dir = connection.resolveFile(sourcePath.substring(0, dirDelimIdx));
        dir.refresh();
      }
      final FileObject sourceObject = connection.resolveFile(sourcePath);
      // A missing file may only be stale in the cache, so it is refreshed once before the copy is
      // queued.
      if (!sourceObject.exists()) {
        sourceObject.refresh();
      }
      final List<TransferOperation> operations = new ArrayList<>();
      operations.add(new TransferOperation.Copy(sourceObject, DeploymentPathUtils.getLocalFile(targetPath)));
      final RemoteSdkExecutionContext context = myHelper.createContext();
      context.setServerSideModification(false);
      executeOperationsBatch(myHelper.getIndicator(), context, operations);
    }

    @Override
    public String copyToRemoteTmpFile(@NotNull final String remoteDir,
                                      final String localFileName,
                                      final String content) throws IOException {
      final RemoteSdkExecutionContext context = myHelper.createContext();
      // True because this writes a new file on the server, unlike fetch.
      context.setServerSideModification(true);
      final FileObject dest = createRemoteTmpFile(context, remoteDir, localFileName);
      new TransferOperation.CreateRemoteFile(content, dest).execute(context);
      return dest.getName().getPath();
    }

    public String getPathForTempFile(@NotNull String remoteDir,
                                     String localFileName) throws IOException {
      final RemoteSdkExecutionContext context = myHelper.createContext();
      // Uses the same free-name search as copyToRemoteTmpFile but writes nothing.
      return createRemoteTmpFile(context, remoteDir, localFileName).getName().getPath();
    }

    @Override
    public void deleteRemote(@NotNull String path) throws IOException {
      final RemoteConnection connection = myHelper.getConnection();
      FileObject object;
      try {
        // A path that cannot be resolved counts as nothing to delete, and the call returns
        // quietly. Errors from delete itself still propagate.
        object = connection.resolveFile(path);
      }
      catch (FileSystemException e) {
        return;
      }
      object.delete();
    }

    @Override
    public void delete(@NotNull String dir, @NotNull HashSet<String> set) throws IOException {
      final RemoteConnection connection = myHelper.getConnection();
      FileObject dirObject;
      try {
        dirObject = connection.resolveFile(dir);
      }
      catch (FileSystemException e) {
        // An unresolvable directory is treated as having nothing to delete.
        return;
      }
      for (String fileName : set) {
        FileObject object;
        try {
          object = dirObject.resolveFile(fileName);
        }
        catch (FileSystemException e) {
          // Skips names that cannot be resolved and keeps deleting the rest of the set.
          continue;
        }
        object.delete();
      }
    }

    @Override
    public boolean mkDir(@NotNull String remoteDir, String remoteName) throws IOException {
      final WebServerConfig.RemotePath path = new WebServerConfig.RemotePath(remoteDir + "/" + remoteName);
      RemoteSdkExecutionContext context = myHelper.createContext();
      // Looked up through the execution context rather than the connection, like
      // createRemoteTmpFile.
      FileObject fileObject = context.findRemoteFile(path, false);
      if (fileObject.exists()) {
        return true;
      }
      else {
        // A failed folder creation surfaces as an exception, not as a false result.
        fileObject.createFolder();
      }
      return true;
    }

    @Override
    public boolean isLocal() {
      return false;
    }

    @Override
    public String getMappingFor(@NotNull String localPath) throws ExecutionException {
      final PathMappingSettings mappings = myHelper.getPathMappings();
      return getMappingsStatic(localPath, mappings);
    }

    @Override
    public boolean hasInternalMapping() {
      // Reads the owning transfer's flag, so a grouped Worker reports the same value as the
      // transfer that created it.
      return myHelper.myTransfer.hasInternalMapping();
    }
  }
}
