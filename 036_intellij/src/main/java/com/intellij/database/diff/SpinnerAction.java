/*
 * Wraps a JSpinner on a number model and keeps it in step with a value the subclass owns: the
 * spinner's changes are pushed through setValue, and each toolbar update pulls getValue back into
 * the spinner.
 */
package com.intellij.database.diff;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/** A toolbar number field: its value read from and written to the subclass. */
abstract class SpinnerAction extends AnAction {
  protected final JSpinner myField;

  SpinnerAction(@NotNull SpinnerNumberModel model, @NotNull String text, @NotNull String description, @Nullable Icon icon) {
    super(text, description, icon);
    myField = new JSpinner(model);
    // Writing only when the values differ means the update below, which sets the spinner and so
    // fires this listener, does not loop back into setValue.
    myField.addChangeListener(e -> {
      if (!myField.getValue().equals(getValue())) setValue(myField.getValue());
    });
  }

  public abstract Object getValue();

  public abstract void setValue(Object value);

  @Override
  public void update(@NotNull AnActionEvent e) {
    if (!myField.getValue().equals(getValue())) myField.setValue(getValue());
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
  }
}
