// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

import javax.swing.JFrame;

/** The IDE's windows; with no frames open here, a project has none. */
public class WindowManager {
  private static final WindowManager INSTANCE = new WindowManager();

  public static WindowManager getInstance() {
    return INSTANCE;
  }

  public JFrame getFrame(Project project) {
    return null;
  }

  public StatusBar getStatusBar(Project project) {
    return new StatusBar() {
    };
  }
}
