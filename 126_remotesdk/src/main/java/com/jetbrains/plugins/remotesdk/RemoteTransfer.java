/*
 * Moves a remote SDK's files over the web deployment machinery. A RemoteTransfer holds the project
 * and the helpers' settings, opens connections through RemoteConnectionManager and builds a
 * RemoteSdkExecutionContext for a connection. Callers then pass that context and a list of
 * TransferOperation to executeOperationsBatch, which prepares and executes each one in turn. The
 * context answers the framework with fixed choices: it overwrites without prompting, tolerates
 * permission errors, drops console, counter and balloon reports, and passes only the per-file
 * fraction to the indicator.
 */
package com.jetbrains.plugins.remotesdk;

import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.ssh.interaction.ConnectionOwnerFactory;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.DeploymentMode;
import com.jetbrains.plugins.webDeployment.DeploymentRevisionTracker;
import com.jetbrains.plugins.webDeployment.DeploymentRevisionTrackerBase;
import com.jetbrains.plugins.webDeployment.ExecutionContext;
import com.jetbrains.plugins.webDeployment.IgnoreOverwritingStrategy;
import com.jetbrains.plugins.webDeployment.TransferOperation;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnectionManager;

import java.awt.Component;
import java.util.List;

import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The transfer of files to and from a remote SDK's machine: connections over the SDK's deployment settings, and the context
 * that the web deployment's transfer operations run in.
 */
public class RemoteTransfer {
  private final Project myProject;
  private final Component myComponent;
  private final HelpersTransferConfig myHelpersTransferConfig;

  /**
   * The project may be null; the context built from it then falls back to a fresh PublishConfig.
   */
  public RemoteTransfer(@Nullable Project project, @Nullable Component component, @NotNull HelpersTransferConfig helpersTransferConfig) {
    myProject = project;
    myComponent = component;
    myHelpersTransferConfig = helpersTransferConfig;
  }

  @Nullable
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public HelpersTransferConfig getHelpersTransferConfig() {
    return myHelpersTransferConfig;
  }

  /** A connection to the deployable's server, through the web deployment's connection pools. */
  public RemoteConnection openConnection(@NotNull String title, @NotNull CredentialsDeployable deployable,
                                         @Nullable ProgressIndicator indicator) throws FileSystemException {
    // The connection owner is built for this project, which may be null; any failure to connect
    // surfaces as FileSystemException, and the indicator may be null here, unlike in the context.
    return RemoteConnectionManager.getInstance().openConnection(ConnectionOwnerFactory.createConnectionOwnerWithDialogMessages(myProject),
                                                                title, deployable, FileTransferConfig.Origin.Default, null, indicator);
  }

  @NotNull
  public RemoteSdkExecutionContext getRemoteSdkExecutionContext(@NotNull ProgressIndicator indicator, @NotNull RemoteConnection connection,
                                                                @NotNull CredentialsDeployable deployable) {
    // Nothing in the context closes the connection, so that stays with whoever opened it through
    // openConnection.
    return new RemoteSdkExecutionContext(myProject, indicator, connection, deployable);
  }

  /** Runs the operations one after another in the context, stopping when the progress is cancelled. */
  public static void executeOperationsBatch(@NotNull ProgressIndicator indicator, @NotNull ExecutionContext context,
                                            @NotNull List<TransferOperation> operations) throws FileSystemException {
    // Each operation is prepared right before it executes, so it sees the remote state the earlier
    // ones left. Cancellation is checked only between operations, through the exception
    // checkCanceled throws. A FileSystemException from one operation stops the batch, and the rest
    // never run; an empty list does nothing.
    for (TransferOperation operation : operations) {
      indicator.checkCanceled();
      operation.prepare(context);
      operation.execute(context);
    }
  }

  /** Where the helpers go, the server they go over, and whether their version was checked. */
  public interface HelpersTransferConfig {
    @NotNull String getHelpersPath();

    void createFileTransferConfig(@NotNull CredentialsDeployable deployable);

    boolean isHelpersVersionChecked();

    void setHelpersVersionChecked(boolean checked);
  }

  /** The context of transfer operations on a remote SDK's machine: its files over one connection, no prompts. */
  public static class RemoteSdkExecutionContext implements ExecutionContext {
    private final Project myProject;
    private final ProgressIndicator myIndicator;
    private final RemoteConnection myConnection;
    private final Deployable myServer;
    /**
     * False until setServerSideModification is called; the framework reads it through
     * isServerSideModification.
     */
    private boolean myServerSideModification;
    /** The base revisions of the SDK's files, which are not the project's. */
    private final DeploymentRevisionTracker myRevisionTracker;

    public RemoteSdkExecutionContext(@Nullable Project project, @NotNull ProgressIndicator indicator, @NotNull RemoteConnection connection,
                                     @NotNull Deployable server) {
      myProject = project;
      myIndicator = indicator;
      myConnection = connection;
      myServer = server;
      // Built once per context from the server's name, with the project passed through as given,
      // even when it is null.
      myRevisionTracker = new DeploymentRevisionTrackerBase(project, server.getName(), "");
    }

    public void setServerSideModification(boolean serverSideModification) {
      myServerSideModification = serverSideModification;
    }

    @Override
    public boolean isServerSideModification() {
      return myServerSideModification;
    }

    @Override
    public FileObject findRemoteFile(@NotNull WebServerConfig.RemotePath remotePath, boolean refreshUpRecursively) throws FileSystemException {
      // The path string is resolved on the context's single connection, and the file object is
      // refreshed only when the caller asks.
      FileObject file = myConnection.resolveFile(remotePath.path);
      if (refreshUpRecursively) file.refresh();
      return file;
    }

    @Override
    public PublishConfig getConfig() {
      // Without a project, every call returns a new PublishConfig over null, so changes made to
      // one are not kept for the next call.
      return myProject != null ? PublishConfig.getInstance(myProject) : new PublishConfig(null);
    }

    /**
     * Byte and counter tallies, console lines and balloons from a batch are all dropped; only the
     * progress fraction reaches the user.
     */
    @Override
    public void incBytesTransmitted(long diff) {
    }

    @Override
    public void incCounter(String counter) {
    }

    @Override
    public void console(String message, ConsoleViewContentType type) {
    }

    @Override
    public boolean isMultipleOperations() {
      // Always true, so operations treat every call as part of a batch.
      return true;
    }

    @Override
    public void showBalloon(String text, MessageType messageType) {
    }

    /** The SDK's files are overwritten without asking. */
    @Override
    public boolean promptForOverwrite(@Nullable FileObject original, @NotNull FileObject toUpload) {
      return true;
    }

    @Override
    public boolean isTolerateSetPermissionsErrors() {
      // Errors from setting permissions on remote files do not fail the transfer.
      return true;
    }

    @Override
    public @Nullable Project getProject() {
      return myProject;
    }

    @Override
    public boolean isCancellable() {
      // Matches executeOperationsBatch, which checks the indicator for cancellation between
      // operations.
      return true;
    }

    @Override
    public DeploymentRevisionTracker getRevisionTracker() {
      return myRevisionTracker;
    }

    @Override
    public void setCurrentFileFraction(double fraction) {
      // The fraction goes straight to the indicator, so the bar shows the current file's progress,
      // not the whole batch's.
      myIndicator.setFraction(fraction);
    }

    @Override
    public void setIgnoreOverwritingStrategy(@NotNull IgnoreOverwritingStrategy ignoreOverwritingStrategy) {
    }

    @Override
    public void addAffectedRoot(@NotNull FileName fileName, boolean isServerSide) {
    }

    @Override
    public @Nullable ProgressIndicator getProgressIndicator() {
      return myIndicator;
    }

    @Override
    public Deployable getServer() {
      return myServer;
    }

    @Override
    public void scheduleForSelection(@NotNull WebServerConfig.RemotePath remotePath, @NotNull Object sender) {
    }

    @Override
    public DeploymentMode getDeploymentMode() {
      // CUSTOM is returned for every transfer made through this context.
      return DeploymentMode.CUSTOM;
    }
  }
}
