/*
 * Message-bus listener, subscribed through TOPIC, that is told of an SSH tunnel error along with
 * its port.
 */
package com.intellij.ssh;

import com.intellij.util.messages.Topic;

import org.jetbrains.annotations.NotNull;

public interface SshTunnelListener {
  Topic<SshTunnelListener> TOPIC = Topic.create("SshTunnelListener.TOPIC", SshTunnelListener.class);

  void onError(int port, @NotNull Throwable error);
}
