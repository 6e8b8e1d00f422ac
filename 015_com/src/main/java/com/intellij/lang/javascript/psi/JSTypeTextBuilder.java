package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Collects the text of a type while its parts write themselves. */
public interface JSTypeTextBuilder {
  @NotNull JSTypeTextBuilder append(@NotNull String text);

  /** Writes the type's text in the format. */
  default @NotNull JSTypeTextBuilder append(@NotNull JSType type, @NotNull JSType.TypeTextFormat format) {
    type.buildTypeText(format, this);
    return this;
  }

  /** Called before a type writes its text: false keeps the type from writing. */
  default boolean startProcessType(@NotNull JSType type) {
    return true;
  }

  default void endProcessType(@NotNull JSType type) {
  }

  /** Writes the type, in parentheses where it is an instance of one of the classes. */
  default @NotNull JSTypeTextBuilder appendWithParentheses(@Nullable JSType type, @NotNull JSType.TypeTextFormat format,
                                                           Class<?> @NotNull [] toParenthesize) {
    if (type == null) return this;
    boolean parenthesize = false;
    for (Class<?> aClass : toParenthesize) {
      if (aClass.isInstance(type)) {
        parenthesize = true;
        break;
      }
    }
    if (parenthesize) append("(");
    type.buildTypeText(format, this);
    if (parenthesize) append(")");
    return this;
  }
}
