// Stand-in for the host platform: only what the parts call.
package com.intellij.usages.impl.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;

import java.util.function.Supplier;
import javax.swing.Icon;

/** A usage view's toggle of a filtering or grouping option, read and written by the subclass. */
public class RuleAction extends ToggleAction {
  protected RuleAction(Supplier<String> text, Icon icon) {
    super(text, icon);
  }

  protected boolean getOptionValue(AnActionEvent e) {
    return false;
  }

  protected void setOptionValue(AnActionEvent e, boolean value) {
  }

  @Override
  public boolean isSelected(AnActionEvent e) {
    return getOptionValue(e);
  }

  @Override
  public void setSelected(AnActionEvent e, boolean state) {
    setOptionValue(e, state);
  }
}
