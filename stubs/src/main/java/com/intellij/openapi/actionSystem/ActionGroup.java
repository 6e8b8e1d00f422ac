// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

public class ActionGroup extends AnAction {
  public static final ActionGroup EMPTY_GROUP = new ActionGroup();


  private boolean popup;

  /** Whether the group runs as an action itself when chosen (rather than only showing its children). */
  public boolean canBePerformed(DataContext context) {
    return false;
  }

  public ActionGroup() {
  }

  public ActionGroup(String text, String description, javax.swing.Icon icon) {
    getTemplatePresentation().setText(text);
    getTemplatePresentation().setDescription(description);
    getTemplatePresentation().setIcon(icon);
  }

  public ActionGroup(String shortName, boolean popup) {
    super(shortName);
    this.popup = popup;
  }

  public AnAction[] getChildren(AnActionEvent e) {
    return new AnAction[0];
  }

  public boolean isPopup() {
    return popup;
  }

  public void setPopup(boolean popup) {
    this.popup = popup;
  }
}
