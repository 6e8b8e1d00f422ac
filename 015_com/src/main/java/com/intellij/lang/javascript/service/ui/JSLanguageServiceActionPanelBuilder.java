package com.intellij.lang.javascript.service.ui;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JPanel;
import java.awt.BorderLayout;

/** The side tool panel of a language service's tool window tab: its actions in a vertical toolbar. */
public final class JSLanguageServiceActionPanelBuilder {
  private JSLanguageServiceActionPanelBuilder() {
  }

  /** A toolbar of the leading actions, then the given ones, then the trailing ones (none where null). */
  public static @NotNull JPanel createToolPanel(@NotNull String helpId, AnAction @Nullable [] leadingActions, AnAction @Nullable [] middleActions,
                                                AnAction @Nullable [] actions, AnAction @Nullable [] trailingActions) {
    DefaultActionGroup group = new DefaultActionGroup();
    for (AnAction[] part : new AnAction[][]{leadingActions, middleActions, actions, trailingActions}) {
      if (part != null) for (AnAction action : part) group.add(action);
    }
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(ActionManager.getInstance().createActionToolbar("JSLanguageServiceTool", group, false).getComponent(), BorderLayout.CENTER);
    return panel;
  }
}
