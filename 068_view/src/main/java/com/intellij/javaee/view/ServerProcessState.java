package com.intellij.javaee.view;

import com.intellij.icons.AllIcons;

import javax.swing.Icon;

/**
 * The run state of a server configuration's process, as ServersConfigManager keeps it from the execution events, with the
 * icon the servers view shows beside the server's own.
 */
public enum ServerProcessState {
  STARTING(AllIcons.Actions.Rerun),
  RUNNING(AllIcons.RunConfigurations.TestPassed),
  TERMINATING(AllIcons.Actions.Suspend),
  STOPPED(AllIcons.Actions.Cancel);

  private final Icon myIcon;

  ServerProcessState(Icon icon) {
    myIcon = icon;
  }

  public Icon getIcon() {
    return myIcon;
  }
}
