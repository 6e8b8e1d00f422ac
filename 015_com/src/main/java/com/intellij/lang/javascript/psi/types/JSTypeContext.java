package com.intellij.lang.javascript.psi.types;

import org.jetbrains.annotations.NotNull;

/** Whether a type stands for an instance, for the class itself, or is not known to be either. */
public enum JSTypeContext {
  INSTANCE, STATIC, UNKNOWN;

  public @NotNull JSContext toJSContext() {
    return switch (this) {
      case INSTANCE -> JSContext.INSTANCE;
      case STATIC -> JSContext.STATIC;
      case UNKNOWN -> JSContext.UNKNOWN;
    };
  }

  public static @NotNull JSTypeContext fromJSContext(@NotNull JSContext context) {
    return switch (context) {
      case INSTANCE -> INSTANCE;
      case STATIC -> STATIC;
      case UNKNOWN -> UNKNOWN;
    };
  }
}
