/*
 * Toolbar toggle labelled "Show All REST resources" that sets the project's myShowAllResources
 * setting and then refreshes the panel. Its checked state comes from the panel's
 * isShowAllResources.
 */
package com.intellij.ws.rest.view.actions;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.ws.rest.RSProjectComponent;
import com.intellij.ws.rest.view.RSViewFinderRecursivePanel;

import org.jetbrains.annotations.NotNull;

public class ShowAllResourcesAction extends ToggleAction {

  private final RSViewFinderRecursivePanel myPanel;

  public ShowAllResourcesAction(RSViewFinderRecursivePanel panel) {
    myPanel = panel;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    super.update(e);
    e.getPresentation().setText("Show All REST resources");
    e.getPresentation().setIcon(AllIcons.Nodes.PpWeb);
  }

  @Override
  public boolean isSelected(@NotNull final AnActionEvent e) {
    return myPanel.isShowAllResources();
  }

  @Override
  public void setSelected(@NotNull final AnActionEvent e, final boolean state) {
    // Acts only on a real change and only when the project component returns settings. Otherwise
    // the click leaves both the setting and the panel as they were.
    if (state != myPanel.isShowAllResources()) {
      final RSProjectComponent.Settings settings = RSProjectComponent.getInstance(myPanel.getProject()).getState();
      if (settings != null) {
        settings.myShowAllResources = state;
        myPanel.updatePanel();
      }
    }
  }
}
