/*
 * Adds channel opening to a session: a generic method runs a creator function against this
 * session, while typed methods open exec, SFTP and shell channels from their config objects, and
 * any of them may throw SshException.
 */
package com.intellij.ssh;

import com.intellij.ssh.channels.ExecChannel;
import com.intellij.ssh.channels.SftpChannel;
import com.intellij.ssh.channels.ShellChannel;
import com.intellij.ssh.channels.SshChannel;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;

/**
 * A session that opens channels: the pooled connection hands each channel request to one of these.
 */
public interface SshSessionChannelFactory extends SshSession {
  <C extends SshChannel> @NotNull C openChannel(@NotNull Function1<? super SshSessionChannelFactory, ? extends C> channelCreator)
    throws SshException;

  @NotNull ExecChannel execChannel(@NotNull ExecChannelConfig channelConfig) throws SshException;

  @NotNull SftpChannel sftpChannel(@NotNull SftpChannelConfig channelConfig) throws SshException;

  @NotNull ShellChannel shellChannel(@NotNull ShellChannelConfig channelConfig) throws SshException;
}
