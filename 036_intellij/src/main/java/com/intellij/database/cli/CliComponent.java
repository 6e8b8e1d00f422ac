package com.intellij.database.cli;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One option of a command-line tool's dialog: its control, with its label and description. */
public interface CliComponent {
  @NotNull JComponent getComponent();

  /** The label before the control; none where the control names itself (a check box). */
  @Nullable @Nls String getLabel();

  /** The note beside the control, if any. */
  @Nullable @Nls String getDescription();

  /** Whether the option sits in the dialog's collapsible section, not in the part that stays visible. */
  boolean isHideable();
}
