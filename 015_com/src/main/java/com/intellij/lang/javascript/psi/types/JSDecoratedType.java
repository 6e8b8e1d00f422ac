package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import java.util.Set;
import org.jetbrains.annotations.NotNull;

/** A type with marks on it: what JSDoc or the control flow says about its `null` and `undefined` values. */
public interface JSDecoratedType extends JSType {
  enum TypeDecoration {
    JSDOC_NULLABLE,
    JSDOC_NOTNULL,
    INFERRED_NULL,
    INFERRED_UNDEFINED,
    INFERRED_NULL_OR_UNDEFINED,
    INFERRED_NOTNULL,
    INFERRED_NOTUNDEFINED,
    INFERRED_POSSIBLY_NULL,
    INFERRED_POSSIBLY_UNDEFINED,
    INFERRED_POSSIBLY_NULL_OR_UNDEFINED,
    INFERRED_PRIMITIVE
  }

  @NotNull JSType getOriginalType();

  @NotNull Set<TypeDecoration> getDecorations();
}
