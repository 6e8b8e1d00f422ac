/*
 * Four lifecycle states of a server, each carrying a label for a local server, a label for a
 * remote connection and an icon. The labels are resolved from the message bundle once, when the
 * enum is initialized.
 */
package com.intellij.javaee.view.tool;

import com.intellij.javaee.view.ServersBundle;

import icons.RemoteServersIcons;

import javax.swing.Icon;

public enum ServerState {
  /**
   * STARTING and RUNNING share the resume icon, and STOPPED and STOPPING share the suspend icon,
   * so only the label tells them apart.
   */
  STOPPED(ServersBundle.message("ServerState.local.stopped"), ServersBundle.message("ServerState.remote.disconnected"), RemoteServersIcons.SuspendScaled),
  STARTING(ServersBundle.message("ServerState.local.starting"), ServersBundle.message("ServerState.remote.connecting"), RemoteServersIcons.ResumeScaled),
  RUNNING(ServersBundle.message("ServerState.local.running"), ServersBundle.message("ServerState.remote.connected"), RemoteServersIcons.ResumeScaled),
  STOPPING(ServersBundle.message("ServerState.local.stopping"), ServersBundle.message("ServerState.remote.disconnecting"), RemoteServersIcons.SuspendScaled);

  private final String myLocalName;
  private final String myRemoteName;
  private final Icon myIcon;

  ServerState(String localName, String remoteName, Icon icon) {
    myLocalName = localName;
    myRemoteName = remoteName;
    myIcon = icon;
  }

  /**
   * True picks the local wording and false the remote one; for example, STOPPED with false gives
   * the message under the remote disconnected key.
   */
  public String getName(boolean isLocal) {
    return isLocal ? myLocalName : myRemoteName;
  }

  public Icon getIcon() {
    return myIcon;
  }
}
