/*
 * Defines a message-bus topic and the callback its subscribers receive when SSH authentication
 * finishes for a named host and port.
 */
package com.intellij.ssh.ui;

import com.intellij.util.messages.Topic;

public interface SshConnectionStateListener {
  Topic<SshConnectionStateListener> AUTH_TOPIC = Topic.create("SSH authentication topic", SshConnectionStateListener.class);

  void authenticationFinished(final String presentableFullName, final String hostName, final Integer port);
}
