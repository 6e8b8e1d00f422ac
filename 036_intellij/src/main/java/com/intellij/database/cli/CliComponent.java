package com.intellij.database.cli;

import com.intellij.database.cli.argument.CliArgument;
import com.intellij.database.psi.DbElement;
import com.intellij.util.Consumer;

import java.util.Collection;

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

  /** The option the control sets. */
  @NotNull CliArgument getArgument();

  /** Takes its state from the objects chosen and the command line; whether its option is to be written in. */
  boolean configure(@NotNull Collection<DbElement> elements, @NotNull CliContextDescriptor state);

  /** Hears of each change the user makes in the control. */
  void addListener(@NotNull Consumer<CliComponent> listener);

  /** Whether the option {@code cur} (followed by {@code next}) of the command line is the control's. */
  boolean isMyLexeme(@NotNull String text, @NotNull CliLexeme cur, @NotNull CliLexeme next, @NotNull CliContextDescriptor state);

  /** Takes its state from its option {@code cur} of the command line. */
  void changeState(@NotNull String text, @NotNull CliLexeme cur, @NotNull CliLexeme next, @NotNull CliContextDescriptor state);

  /** Back to its unset state: the command line holds none of its options. */
  void reset(@NotNull CliContextDescriptor state);

  /** The control's option as written in the command line; empty when unset. */
  @NotNull String getText(@NotNull CliContextDescriptor state);

  /** Whether its option goes to the end of the command line, not where it stood. */
  boolean isAppendInTheEnd(@NotNull CliContextDescriptor state);
}
