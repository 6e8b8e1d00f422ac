/*
 * Toolbar toggle tied to one websocket finder panel. Its selected state is read from the panel.
 * Switching it stores the new value in the project's websocket view settings and then rebuilds the
 * panel.
 */
package com.intellij.websocket.view.toolwindow.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.websocket.WebSocketProjectComponent;
import com.intellij.websocket.view.toolwindow.WebSocketViewSettings;
import com.intellij.websocket.view.toolwindow.WebsocketFinderRecursivePanel;

import org.jetbrains.annotations.NotNull;

/**
 * Toggles whether the websocket view lists endpoints by their path or by their class.
 */
public class ShowResourcesAction extends ToggleAction {
  private final WebsocketFinderRecursivePanel myPanel;

  public ShowResourcesAction(@NotNull WebsocketFinderRecursivePanel panel) {
    super("Show Resources");
    myPanel = panel;
  }

  @Override
  public boolean isSelected(@NotNull AnActionEvent e) {
    return myPanel.isShowResourcesView();
  }

  @Override
  public void setSelected(@NotNull AnActionEvent e, boolean state) {
    // A call with the state already in force returns early, so the panel is not rebuilt for
    // nothing.
    if (state == myPanel.isShowResourcesView()) return;
    WebSocketViewSettings viewSettings = WebSocketProjectComponent.getInstance(myPanel.getProject()).getState();
    // When the project has no stored settings, nothing is changed and the panel is left as it is.
    if (viewSettings != null) {
      viewSettings.showResources = state;
      myPanel.updatePanel();
    }
  }
}
