package com.intellij.javaee.module.view;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

/** A Java EE view action that is shown, and enabled, only where its context lets it act. */
public abstract class JavaeeAbstractAction extends AnAction {
  protected JavaeeAbstractAction(String text, String description, Icon icon) {
    super(text, description, icon);
  }

  protected abstract boolean isActive(@NotNull AnActionEvent e);

  @Override
  public void update(@NotNull AnActionEvent e) {
    setActive(e, isActive(e));
  }

  public static void setActive(@NotNull AnActionEvent e, boolean active) {
    Presentation presentation = e.getPresentation();
    presentation.setEnabledAndVisible(active);
  }
}
