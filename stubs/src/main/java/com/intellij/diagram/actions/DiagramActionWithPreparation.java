// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram.actions;

import com.intellij.diagram.DiagramAction;
import com.intellij.diagram.DiagramBuilder;
import com.intellij.openapi.actionSystem.AnActionEvent;

import javax.swing.Icon;

public class DiagramActionWithPreparation<T> extends DiagramAction {
  public DiagramActionWithPreparation(String text, String description, Icon icon) {
    super(text, description, icon);
  }

  public T prepare(AnActionEvent e) {
    return null;
  }

  public void execute(DiagramBuilder builder, T info, AnActionEvent e) {
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    execute(getBuilder(e), prepare(e), e);
  }
}
