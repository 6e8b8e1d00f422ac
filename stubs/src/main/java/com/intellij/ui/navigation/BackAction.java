// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.navigation;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;

import javax.swing.JComponent;

/** Goes back in the history found in the event's data. */
public class BackAction extends DumbAwareAction {
  public BackAction(JComponent c, Disposable parentDisposable) {
    super("Back");
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    History history = e.getData(History.KEY);
    if (history != null) history.back();
  }
}
