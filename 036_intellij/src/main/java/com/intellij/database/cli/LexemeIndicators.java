package com.intellij.database.cli;

/** The words of a tool's command line that mark one of its values (the password, user, host or port option). */
public interface LexemeIndicators {
  String @org.jetbrains.annotations.NotNull [] getIndicators();
}
