package com.intellij.lang.javascript.psi.types;

import org.jetbrains.annotations.NotNull;

/** Whether a type stands for an instance, for the class itself, or is not known to be either. */
public enum JSTypeContext {
  INSTANCE, STATIC, UNKNOWN,
  /** The class's prototype object, whose members its instances share (what `this` is in a method put on it). */
  PROTOTYPE;

  /** The context names are reached in: a prototype's members are its instances'. */
  public @NotNull JSContext toJSContext() {
    return switch (this) {
      case INSTANCE, PROTOTYPE -> JSContext.INSTANCE;
      case STATIC -> JSContext.STATIC;
      case UNKNOWN -> JSContext.UNKNOWN;
    };
  }

  /** As {@link #fromJSContext(JSContext)}, an unknown context taken as an instance one where asked (`this` of a plain function). */
  public static @NotNull JSTypeContext fromJSContext(@NotNull JSContext context, boolean unknownAsInstance) {
    return unknownAsInstance && context == JSContext.UNKNOWN ? INSTANCE : fromJSContext(context);
  }

  public static @NotNull JSTypeContext fromJSContext(@NotNull JSContext context) {
    return switch (context) {
      case INSTANCE -> INSTANCE;
      case STATIC -> STATIC;
      case UNKNOWN -> UNKNOWN;
    };
  }
}
