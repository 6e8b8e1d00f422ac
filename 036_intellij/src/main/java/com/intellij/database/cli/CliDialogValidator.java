package com.intellij.database.cli;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.ValidationInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Checks a command-line tool's dialog before the tool runs. */
public interface CliDialogValidator extends Disposable {
  /** What is wrong with the dialog's input, or null. */
  @Nullable ValidationInfo createInfo(@NotNull CliModel model);
}
