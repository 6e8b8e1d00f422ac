// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.wm;

/** The status bar of a project's frame. */
public interface StatusBar {
  default javax.swing.JComponent getComponent() {
    return null;
  }

  default com.intellij.openapi.project.Project getProject() {
    return null;
  }

  /** Shows a message in the status bar; the stand-in prints it. */
  default void setInfo(String text) {
    System.out.println(text);
  }
}
