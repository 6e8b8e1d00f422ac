package com.intellij.ssh.ui.unified;

/** Where an SSH configuration is kept and seen: in one project, or in the whole application. */
public enum SshConfigVisibility {
  Project, App
}
