/*
 * Toolbar toggle labelled "REST resources/Classes" that sets the project's myShowResourcesView
 * setting and then refreshes the panel. Its checked state comes from the panel's
 * isShowResourcesView.
 */
package com.intellij.ws.rest.view.actions;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.ws.rest.RSProjectComponent;
import com.intellij.ws.rest.view.RSViewFinderRecursivePanel;

import org.jetbrains.annotations.NotNull;

public class ShowResourcesAction extends ToggleAction {

  private final RSViewFinderRecursivePanel myPanel;

  public ShowResourcesAction(RSViewFinderRecursivePanel panel) {
    myPanel = panel;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    super.update(e);
    e.getPresentation().setText("REST resources/Classes");
    e.getPresentation().setIcon(AllIcons.Nodes.ResourceBundle);
  }

  @Override
  public boolean isSelected(@NotNull final AnActionEvent e) {
    return myPanel.isShowResourcesView();
  }

  @Override
  public void setSelected(@NotNull final AnActionEvent e, final boolean state) {
    // As with the other toggles, the setting is written only when it differs from the panel's
    // state and settings exist. The refresh follows the write.
    if (state != myPanel.isShowResourcesView()) {
      final RSProjectComponent.Settings settings = RSProjectComponent.getInstance(myPanel.getProject()).getState();
      if (settings != null) {
        settings.myShowResourcesView = state;
        myPanel.updatePanel();
      }
    }
  }
}
