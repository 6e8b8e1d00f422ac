// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.ToggleAction;

import javax.swing.Icon;

/** A toggle action that a toolbar shows as a check box. */
public abstract class CheckboxAction extends ToggleAction {
  protected CheckboxAction() {
  }

  protected CheckboxAction(String text) {
    super(text);
  }

  protected CheckboxAction(String text, String description, Icon icon) {
    super(text, description, icon);
  }

  protected CheckboxAction(java.util.function.Supplier<String> text, java.util.function.Supplier<String> description, Icon icon) {
    super(text.get(), description.get(), icon);
  }
}
