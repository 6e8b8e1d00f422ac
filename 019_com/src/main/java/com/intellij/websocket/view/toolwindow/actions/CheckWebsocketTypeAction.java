/*
 * Toggle actions that choose whether server or client websocket endpoints are shown in a finder
 * panel. The base class gives each action its fixed label and icon and finds the panel to refresh.
 * Each nested subclass reads its selected state from the panel. When the user changes that state,
 * the subclass writes the flag into the project's stored view settings and then refreshes from the
 * root panel.
 */
package com.intellij.websocket.view.toolwindow.actions;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.websocket.WebSocketProjectComponent;
import com.intellij.websocket.view.toolwindow.WebSocketViewSettings;
import com.intellij.websocket.view.toolwindow.WebsocketFinderRecursivePanel;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class CheckWebsocketTypeAction extends ToggleAction {
  private final WebsocketFinderRecursivePanel myPanel;
  @NotNull private final String myName;
  private final Icon myIcon;

  protected CheckWebsocketTypeAction(@NotNull final WebsocketFinderRecursivePanel panel, @NotNull final String name, final Icon icon) {
    myPanel = panel;
    myName = name;
    myIcon = icon;
  }

  @Override
  public void update(@NotNull final AnActionEvent e) {
    // The label and icon are applied again on every update, using the values fixed at
    // construction.
    super.update(e);
    e.getPresentation().setText(myName);
    e.getPresentation().setIcon(myIcon);
  }

  public FinderRecursivePanel getRootPanel () {
    // The refresh starts from the parent panel when one exists, so a change made in a child panel
    // redraws its parent as well, while a top-level panel refreshes itself.
    return (myPanel.getParentPanel() != null)? myPanel.getParentPanel() : myPanel;
  }

  public WebsocketFinderRecursivePanel getPanel() {
    return myPanel;
  }

  public static class Server extends CheckWebsocketTypeAction {
    public Server(@NotNull WebsocketFinderRecursivePanel panel) {
      super(panel, "@ServerEndpoint", AllIcons.Javaee.WebService);
    }

    @Override
    public boolean isSelected(@NotNull final AnActionEvent e) {
      return getPanel().isShowServerEndpoints();
    }

    @Override
    public void setSelected(@NotNull final AnActionEvent e, final boolean state) {
      // If the requested state already matches what the panel shows, the action returns early and
      // skips both the settings write and the refresh.
      if (state == getPanel().isShowServerEndpoints()) {
        return;
      }
      WebSocketViewSettings viewSettings = WebSocketProjectComponent.getInstance(getPanel().getProject()).getState();
      // When the project component has no state, the toggle is ignored and nothing is refreshed.
      if (viewSettings != null) {
        viewSettings.server = state;
        getRootPanel().updatePanel();
      }
    }
  }

  public static class Client extends CheckWebsocketTypeAction {
    public Client(@NotNull WebsocketFinderRecursivePanel panel) {
      super(panel, "@ClientEndpoint", AllIcons.Javaee.WebServiceClient);
    }

    @Override
    public boolean isSelected(@NotNull final AnActionEvent e) {
      return getPanel().isShowClientEndpoints();
    }

    @Override
    public void setSelected(@NotNull final AnActionEvent e, final boolean state) {
      // This is the same early return as the server action, checked here against the client flag.
      if (state == getPanel().isShowClientEndpoints()) {
        return;
      }
      WebSocketViewSettings viewSettings = WebSocketProjectComponent.getInstance(getPanel().getProject()).getState();
      if (viewSettings != null) {
        viewSettings.client = state;
        getRootPanel().updatePanel();
      }
    }
  }
}
