package com.intellij.zkm.bytecode;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

final class Utilities {
  private Utilities() {
  }

  /** Splits the text at the separator; an empty text gives no parts. */
  static String @NotNull [] split(@NotNull String text, @NotNull Pattern separator) {
    return text.isEmpty() ? new String[0] : separator.split(text);
  }
}
