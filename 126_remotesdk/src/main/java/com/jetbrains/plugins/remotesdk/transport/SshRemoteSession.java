package com.jetbrains.plugins.remotesdk.transport;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.remote.RemoteCredentials;
import com.intellij.ssh.ConnectionBuilder;
import com.intellij.ssh.RemoteCredentialsUtil;
import com.intellij.ssh.SshException;
import com.intellij.ssh.channels.SftpChannel;
import com.intellij.ssh.interaction.ConnectionOwner;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An SSH connection to a remote SDK's machine, given by its credentials: it opens SFTP channels and runs commands. */
public class SshRemoteSession {
  private final ConnectionBuilder myConnectionBuilder;

  public SshRemoteSession(@NotNull ConnectionOwner owner, @NotNull RemoteCredentials credentials, @Nullable ProgressIndicator indicator) {
    myConnectionBuilder = RemoteCredentialsUtil.connectionBuilder(credentials, owner.getProjectForDialogCreation(), indicator);
  }

  /** A new SFTP channel; the caller closes it. */
  public @NotNull SftpChannel sftp() throws SshException {
    return myConnectionBuilder.openSftpChannel(0);
  }

  /** Runs the command, waiting at most the timeout (in seconds) for its channel to open. */
  public @NotNull JschProcess exec(@NotNull String command, int timeoutInSeconds, boolean allocatePty) throws SshException {
    return new JschProcess(myConnectionBuilder.execBuilder(command).withAllocatePty(allocatePty).execute(timeoutInSeconds).getChannel());
  }
}
