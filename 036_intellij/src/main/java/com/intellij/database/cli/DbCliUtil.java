package com.intellij.database.cli;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/** Helpers of the command-line tools' arguments. */
public final class DbCliUtil {
  private DbCliUtil() {
  }

  /** The argument without the spaces around it, then unquoted by the function given. */
  public static @NotNull String clearString(@NotNull String argument, @NotNull Function<String, String> unquote) {
    return unquote.apply(argument.trim());
  }
}
