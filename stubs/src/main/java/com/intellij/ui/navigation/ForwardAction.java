// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.navigation;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;

import javax.swing.JComponent;

/** Goes forward in the history found in the event's data. */
public class ForwardAction extends DumbAwareAction {
  public ForwardAction(JComponent c, Disposable parentDisposable) {
    super("Forward");
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    History history = e.getData(History.KEY);
    if (history != null) history.forward();
  }
}
