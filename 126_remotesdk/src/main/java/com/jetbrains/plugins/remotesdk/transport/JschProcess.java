package com.jetbrains.plugins.remotesdk.transport;

import com.intellij.ssh.channels.ExecChannel;
import com.intellij.ssh.process.SshProcess;

import org.jetbrains.annotations.NotNull;

import java.io.InputStream;

/** A command that runs on the remote machine over an SSH exec channel. */
public class JschProcess extends SshProcess<ExecChannel> {
  public JschProcess(@NotNull ExecChannel channel) {
    super(channel);
  }

  @Override
  public InputStream getErrorStream() {
    return getChannel().getErrorStream();
  }
}
