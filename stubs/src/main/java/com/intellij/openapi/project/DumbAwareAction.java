// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.project;

import com.intellij.openapi.actionSystem.AnAction;

/**
 * Unlike the platform's class, this stub does not implement DumbAware, so DumbService.isDumbAware
 * gives false for these actions.
 */
public abstract class DumbAwareAction extends AnAction {
  protected DumbAwareAction() {
  }

  protected DumbAwareAction(javax.swing.Icon icon) {
    super(icon);
  }

  protected DumbAwareAction(java.util.function.Supplier<String> dynamicText, javax.swing.Icon icon) {
    super(dynamicText, icon);
  }

  protected DumbAwareAction(String text) {
    super(text);
  }

  protected DumbAwareAction(String text, String description, javax.swing.Icon icon) {
    super(text, description, icon);
  }

  protected DumbAwareAction(java.util.function.Supplier<String> dynamicText, java.util.function.Supplier<String> dynamicDescription,
                            javax.swing.Icon icon) {
    super(dynamicText, dynamicDescription, icon);
  }

  public static DumbAwareAction create(String text, java.util.function.Consumer<? super com.intellij.openapi.actionSystem.AnActionEvent> actionPerformed) {
    return new DumbAwareAction(text) {
      @Override
      public void actionPerformed(com.intellij.openapi.actionSystem.AnActionEvent e) {
        actionPerformed.accept(e);
      }
    };
  }

  protected DumbAwareAction(java.util.function.Supplier<String> dynamicText) {
    super(dynamicText);
  }
}
