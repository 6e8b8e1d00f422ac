// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.actions;

import com.intellij.ide.DeleteProvider;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformDataKeys;

/** Deletes what the context's delete provider deletes. */
public class DeleteAction extends AnAction {
  public DeleteAction() {
  }

  public DeleteAction(String text, String description, javax.swing.Icon icon) {
    super(text, description, icon);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    DeleteProvider provider = getDeleteProvider(e.getDataContext());
    if (provider != null && provider.canDeleteElement(e.getDataContext())) provider.deleteElement(e.getDataContext());
  }

  /**
   * This stub only enables or disables the action, whereas the platform's update also takes a
   * TitledHandler provider's action title as the text.
   */
  @Override
  public void update(AnActionEvent e) {
    DeleteProvider provider = getDeleteProvider(e.getDataContext());
    e.getPresentation().setEnabled(provider != null && provider.canDeleteElement(e.getDataContext()));
  }

  protected DeleteProvider getDeleteProvider(DataContext dataContext) {
    return PlatformDataKeys.DELETE_ELEMENT_PROVIDER.getData(dataContext);
  }
}
