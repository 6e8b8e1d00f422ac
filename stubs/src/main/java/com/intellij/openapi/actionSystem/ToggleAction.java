// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

public class ToggleAction extends AnAction {
  public ToggleAction() {
  }

  public ToggleAction(String text) {
    getTemplatePresentation().setText(text);
  }

  public ToggleAction(java.util.function.Supplier<String> text, javax.swing.Icon icon) {
    super(text, icon);
  }

  public ToggleAction(String text, String description, javax.swing.Icon icon) {
    super(text, description, icon);
  }
  public boolean isSelected(AnActionEvent e) {
    return false;
  }

  public void setSelected(AnActionEvent e, boolean state) {
  }

  public void update(AnActionEvent e) {
  }

  /** As the host does: flips the state. */
  @Override
  public void actionPerformed(AnActionEvent e) {
    setSelected(e, !isSelected(e));
  }
}
