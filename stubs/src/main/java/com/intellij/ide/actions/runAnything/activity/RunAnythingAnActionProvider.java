// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.actions.runAnything.activity;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;

import javax.swing.Icon;

/** A Run Anything provider whose values are actions: running a value performs its action in the command's context. */
public abstract class RunAnythingAnActionProvider<V extends AnAction> implements RunAnythingProvider<V> {
  @Override
  public void execute(DataContext dataContext, V value) {
    value.actionPerformed(AnActionEvent.createFromDataContext("RunAnything", value.getTemplatePresentation(), dataContext));
  }

  @Override
  public Icon getIcon(V value) {
    return value.getTemplatePresentation().getIcon();
  }

  public Icon getHelpIcon() {
    return null;
  }

  public String getHelpCommandPlaceholder() {
    return null;
  }

  public String getHelpCommand() {
    return null;
  }

  public String getHelpDescription() {
    return null;
  }

  public com.intellij.ide.actions.runAnything.items.RunAnythingHelpItem getHelpItem(DataContext dataContext) {
    return new com.intellij.ide.actions.runAnything.items.RunAnythingHelpItem(getHelpCommandPlaceholder(), getHelpCommand(),
                                                                                 getHelpDescription(), getHelpIcon());
  }
}
