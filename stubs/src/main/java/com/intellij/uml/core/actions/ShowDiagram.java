// Stand-in for the host platform: only what the parts call.
package com.intellij.uml.core.actions;

import com.intellij.diagram.DiagramProvider;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

/** Shows the diagram of the provider that the action names for the selection (the stand-in host draws no diagrams). */
public class ShowDiagram extends AnAction {
  @Override
  public void update(AnActionEvent e) {
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
  }

  /** The provider of the diagram to show. */
  public DiagramProvider getProvider(AnActionEvent e) {
    return null;
  }
}
