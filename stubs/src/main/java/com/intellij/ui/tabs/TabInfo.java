// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.tabs;

import com.intellij.openapi.actionSystem.ActionGroup;

import javax.swing.JComponent;

public class TabInfo {
  private final JComponent component;

  public TabInfo(JComponent component) {
    this.component = component;
  }

  public JComponent getComponent() {
    return component;
  }

  private String text = "";
  private JComponent sideComponent;
  private JComponent preferredFocusableComponent;
  private ActionGroup tabLabelActions;

  public String getText() {
    return text;
  }

  public TabInfo setText(String text) {
    this.text = text;
    return this;
  }

  public JComponent getSideComponent() {
    return sideComponent;
  }

  public TabInfo setSideComponent(JComponent sideComponent) {
    this.sideComponent = sideComponent;
    return this;
  }

  public JComponent getPreferredFocusableComponent() {
    return preferredFocusableComponent != null ? preferredFocusableComponent : component;
  }

  public TabInfo setPreferredFocusableComponent(JComponent component) {
    preferredFocusableComponent = component;
    return this;
  }

  public ActionGroup getTabLabelActions() {
    return tabLabelActions;
  }

  /**
   * The place is ignored in this stub, while the platform's tab keeps it for the actions on its
   * label.
   */
  public TabInfo setTabLabelActions(ActionGroup tabLabelActions, String place) {
    this.tabLabelActions = tabLabelActions;
    return this;
  }

  public void revalidate() {
    component.revalidate();
  }
}
