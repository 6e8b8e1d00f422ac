package com.intellij.database.cli;

import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The options of a command line (an option joined with its value) and what made the dialog read them. */
public class CliContextDescriptor {
  public enum Operation { UNKNOWN, TEXT_CHANGED, COMPONENT_CHANGED }

  private final List<CliLexeme> myLexemes;
  private final Operation myOperation;

  public CliContextDescriptor(@NotNull List<CliLexeme> lexemes, @NotNull Operation operation) {
    myLexemes = lexemes;
    myOperation = operation;
  }

  public @NotNull Operation getOperation() {
    return myOperation;
  }

  /** Whether the command line holds one of the options named. */
  public boolean contains(String @NotNull ... args) {
    return ContainerUtil.exists(myLexemes, lexeme -> ArrayUtil.contains(DbCliUtil.optionName(lexeme), args));
  }
}
