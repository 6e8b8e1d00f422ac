// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.impl.runtime.ui;

import com.intellij.openapi.project.Project;

import javax.swing.Icon;

public class ServersToolWindowManager {
  public ServersToolWindowManager(Project project, String windowId, Icon icon) {
  }

  protected ServersToolWindowFactory getFactory() {
    return null;
  }
}
