package com.intellij.lang.javascript.psi.types;

import org.jetbrains.annotations.NotNull;

/** Whether a name is reached on instances, on the class itself, or either. */
public enum JSContext {
  INSTANCE, STATIC, UNKNOWN;

  /** Whether a name reached in this context may be one declared in the other: an unknown context fits either. */
  public boolean isCompatibleWith(@NotNull JSContext other) {
    return this == UNKNOWN || other == UNKNOWN || this == other;
  }
}
