package com.intellij.ssh.common;

import javax.swing.Icon;

/** A server that a connection's messages are about (a deployment server, an SSH host): its name and icon. */
public interface ServerDescription {
  String getName();

  Icon getIcon();
}
