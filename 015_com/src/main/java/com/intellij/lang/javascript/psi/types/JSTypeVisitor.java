package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Told of the parts of a type's text as the type parser reads them, with their offsets in the text. */
public interface JSTypeVisitor {
  /** A name of a type, {@code Foo} in {@code Array<Foo>}. */
  default void visitSingleType(int offset, @NotNull JSType type, @NotNull String name) {
  }

  /** A property of a record type, {@code a} in {@code {a: string}}. */
  default void visitRecordProperty(int offset, @NotNull String name, @Nullable String typeText) {
  }
}
