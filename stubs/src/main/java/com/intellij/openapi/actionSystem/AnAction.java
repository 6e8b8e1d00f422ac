// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

public abstract class AnAction {
  public void actionPerformed(AnActionEvent e) {
  }

  public void update(AnActionEvent e) {
  }
}
