package com.intellij.lang.javascript.service.ui;

import com.intellij.ide.errorTreeView.NewErrorTreeViewPanel;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;

import java.awt.event.MouseEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A language service's errors panel with its own actions; the callback runs when the panel is rebuilt from scratch, so
 * that its owner logs its results again.
 */
public class JSLanguageServiceErrorTreeViewPanel extends NewErrorTreeViewPanel {
  @Nullable private final Runnable myOnRebuild;

  public JSLanguageServiceErrorTreeViewPanel(@NotNull Project project, @NotNull String helpId, @Nullable Runnable onRebuild,
                                             AnAction @Nullable [] leftActions, AnAction @Nullable [] rightActions) {
    super(project, helpId);
    myOnRebuild = onRebuild;
    addToolbar(leftActions, java.awt.BorderLayout.WEST);
    addToolbar(rightActions, java.awt.BorderLayout.EAST);
  }

  @NlsContexts.StatusText
  @NotNull
  public static String getDefaultNoErrorsText() {
    return JavaScriptBundle.message("javascript.language.service.no.errors");
  }

  /** Drops the messages and lets the owner log its results again. */
  public void rebuild() {
    getErrorViewStructure().clear();
    updateTree();
    if (myOnRebuild != null) myOnRebuild.run();
  }

  /** The tag of the link under the mouse; none here. */
  @Nullable
  public Object getTagAt(MouseEvent e) {
    return null;
  }

  private void addToolbar(AnAction @Nullable [] actions, String place) {
    if (actions == null || actions.length == 0) return;
    ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar("JSLanguageServiceErrors", new DefaultActionGroup(actions), false);
    if (toolbar != null && toolbar.getComponent() != null) add(toolbar.getComponent(), place);
  }
}
