package com.intellij.database.model;

import org.jetbrains.annotations.Nullable;

/** The direction of a routine's argument, known in a model's text by its one-letter code. */
public enum ArgumentDirection {
  IN('I'), OUT('O'), INOUT('B'), RETURN('R'), RESULT('T'), SELF('S');

  public final char code;

  ArgumentDirection(char code) {
    this.code = code;
  }

  /** Whether a value goes into the routine through the argument. */
  public boolean isIn() {
    return this == IN || this == INOUT;
  }

  /** Whether a value comes out of the routine through the argument. */
  public boolean isOut() {
    return this == OUT || this == INOUT;
  }

  /** Whether the argument stands for what the routine returns (its value or its result set). */
  public boolean isReturnOrResult() {
    return this == RETURN || this == RESULT;
  }

  public static @Nullable ArgumentDirection of(char code) {
    char c = Character.toUpperCase(code);
    for (ArgumentDirection d : values()) {
      if (d.code == c) return d;
    }
    return null;
  }
}
