// Stand-in for the host platform: only what the parts call.
package com.intellij.ws.actions.create;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.psi.PsiFile;

import java.util.function.Supplier;

import javax.swing.Icon;

/** The base of the actions that create a web service class from a template; shown where it is available. */
public abstract class AbstractCreateWebServiceAction extends AnAction {
  protected AbstractCreateWebServiceAction(Supplier<String> text, Supplier<String> description, Icon icon) {
    super(text, description, icon);
  }

  protected abstract String getKindName();

  /** The new class's text. */
  protected abstract String buildText(String packageQName, String className, PsiFile current);

  protected boolean isAvailable(DataContext dataContext) {
    return true;
  }

  @Override
  public void update(AnActionEvent e) {
    e.getPresentation().setEnabledAndVisible(isAvailable(e.getDataContext()));
  }
}
