/*
 * Makes one SSH-reachable machine a debugger attach target, built from the given credentials.
 * getProcessHandler runs remote commands as SSH exec processes. getProcessList runs two listing
 * commands through the inherited getProcessOutput and parses their stdout for macOS or Linux.
 * getFileContent fetches files over SFTP using the same credentials. isSameHost, equals and
 * hashCode all rest on host, port and user name, and the host@port presentation name serves as the
 * file-system host id.
 */
package com.intellij.ssh.attach;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.BaseProcessHandler;
import com.intellij.execution.process.ProcessInfo;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.execution.process.impl.ProcessListUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.RemoteCredentialsHolder;
import com.intellij.ssh.ConnectionBuilder;
import com.intellij.ssh.RemoteCredentialsUtil;
import com.intellij.ssh.RemoteFileObject;
import com.intellij.ssh.SshBundle;
import com.intellij.ssh.SshException;
import com.intellij.ssh.process.CapturingSshProcessHandler;
import com.intellij.ssh.process.SshExecProcess;
import com.intellij.xdebugger.attach.EnvironmentAwareHost;
import com.intellij.xdebugger.attach.osHandlers.AttachOSHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SshAttachHost extends EnvironmentAwareHost {
  private static final Logger LOG = Logger.getInstance(SshAttachHost.class);

  private final @NlsSafe @NotNull String myPresentationName;
  /**
   * Filled once in the constructor from the given credentials; getCredentials hands out this same
   * holder.
   */
  private final @NotNull RemoteCredentialsHolder myCredentials = new RemoteCredentialsHolder();

  public SshAttachHost(@NotNull RemoteCredentials credentials) {
    myCredentials.copyFrom(credentials);
    // Joins host and port with "@", so host "build01" with port 22 gives "build01@22"; the user
    // name is not part of it.
    myPresentationName = myCredentials.getHost() + "@" + myCredentials.getPort();
  }

  public @NotNull RemoteCredentials getCredentials() {
    return myCredentials;
  }

  /**
   * Runs the command and, on a non-zero exit code, logs the full output and throws an
   * ExecutionException naming the command line. Otherwise it returns standard output only, without
   * stderr.
   */
  private String execAndCheckExitCode(@NotNull GeneralCommandLine commandLine) throws ExecutionException {
    ProcessOutput processOutput = getProcessOutput(commandLine);
    if (processOutput.getExitCode() != 0) {
      LOG.warn("Non-zero exit code from " + commandLine + ": " + processOutput);
      throw new ExecutionException(SshBundle.message("dialog.message.non.zero.exit.code", commandLine.getCommandLineString()));
    }
    LOG.debug("Process output: ", commandLine, "; ", processOutput);
    return processOutput.getStdout();
  }

  @Override
  public final @NotNull List<ProcessInfo> getProcessList() throws ExecutionException {
    LOG.debug("Loading process list for ", this);
    AttachOSHandler.OSType osType = getOsHandler().getOSType();
    boolean isMacOs = osType == AttachOSHandler.OSType.MACOSX;
    // Only macOS and Linux are supported; any other OS type is rejected before a remote command
    // runs.
    boolean isLinux = !isMacOs && osType == AttachOSHandler.OSType.LINUX;
    if (!isMacOs && !isLinux) {
      throw new ExecutionException(SshBundle.message("dialog.message.error.unable.to.list.processes.for", osType));
    }
    // Both listing commands must exit with 0, and a failure of the first stops the second from
    // running. The two outputs are then handed to the parser together.
    String commOut = execAndCheckExitCode(new GeneralCommandLine(ProcessListUtil.COMM_LIST_COMMAND));
    String commandOut = execAndCheckExitCode(new GeneralCommandLine(ProcessListUtil.COMMAND_LIST_COMMAND));

    List<ProcessInfo> infos = isMacOs ? ProcessListUtil.parseMacOutput(commOut, commandOut)
                                      : ProcessListUtil.parseLinuxOutputMacStyle(commOut, commandOut);
    // A null parser result is reported as a parsing error instead of being treated as an empty
    // list.
    if (infos == null) {
      throw new ExecutionException(SshBundle.message("dialog.message.error.while.parsing.process.list"));
    }

    LOG.debug("Loaded processlist from: ", this, " as ", infos);
    return infos;
  }

  @Override
  public @NotNull BaseProcessHandler getProcessHandler(@NotNull GeneralCommandLine commandLine) throws ExecutionException {
    ConnectionBuilder connectionBuilder = RemoteCredentialsUtil.connectionBuilder(getCredentials(), null);
    try {
      // The command starts without changing directory and without a pseudo-terminal. An
      // SshException during setup or start becomes an ExecutionException that keeps the cause.
      SshExecProcess sshExecProcess = RemoteCredentialsUtil.processBuilder(connectionBuilder, commandLine)
                                                           .withChangeDir(false)
                                                           .withAllocatePty(false)
                                                           .start();
      return new CapturingSshProcessHandler(sshExecProcess, null, commandLine.getCommandLineString());
    }
    catch (SshException e) {
      throw new ExecutionException(SshBundle.message("dialog.message.failed.to.create.ssh.process"), e);
    }
  }

  @Override
  public @Nullable InputStream getFileContent(@NotNull String filePath) throws IOException {
    try {
      // Each call opens its own SFTP channel and resolves the path on the remote host. A missing
      // file raises IOException, and SSH failures are wrapped in IOException with the cause. The
      // caller owns the returned stream.
      RemoteFileObject fileObject = RemoteCredentialsUtil.connectionBuilder(getCredentials()).openSftpChannel().file(filePath);
      if (!fileObject.exists()) {
        throw new IOException("No such file on ssh host: " + filePath);
      }
      return fileObject.inputStream();
    }
    catch (SshException e) {
      throw new IOException("error while getting remote file content", e);
    }
  }

  @Override
  public boolean canReadFile(@NotNull String filePath) {
    return false;
  }

  @Override
  public @NlsSafe @NotNull String getFileSystemHostId() {
    return myPresentationName;
  }

  @Override
  public boolean isSameHost(@NotNull Object credentialsObject) {
    if (!(credentialsObject instanceof RemoteCredentials)) {
      return false;
    }

    RemoteCredentials other = (RemoteCredentials)credentialsObject;
    // Compares host, port and user name only, so credentials that differ just in other fields
    // still match. Objects.equals lets two null hosts or two null users count as equal.
    return Objects.equals(myCredentials.getHost(), other.getHost()) &&
           myCredentials.getPort() == other.getPort() &&
           Objects.equals(myCredentials.getUserName(), other.getUserName());
  }

  /**
   * Package-private accessors that SshRemoteGroup uses to sort hosts.
   */
  @NotNull
  String getHost() {
    return myCredentials.getHost();
  }

  int getPort() {
    return myCredentials.getPort();
  }

  /**
   * Hashes host, port and user, the same fields that equals compares.
   */
  @Override
  public int hashCode() {
    return Objects.hash(myCredentials.getHost(), myCredentials.getPort(), myCredentials.getUserName());
  }

  /**
   * Equal when both are SshAttachHost of the same class and share host name, port and user.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    SshAttachHost host = (SshAttachHost)o;

    return isSameHost(host.getCredentials());
  }

  @Override
  public String toString() {
    return "SshAttachHost{" +
           "myPresentationName='" + myPresentationName + '\'' +
           ", myCredentials=" + myCredentials +
           ", myOsHandler=" + getOsHandler() +
           "} ";
  }
}
