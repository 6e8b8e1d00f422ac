package com.intellij.lang.typescript.psi;

import com.intellij.lang.javascript.psi.JSReferenceExpression;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A dotted name that refers to a namespace or type: {@code A.B} in {@code import x = A.B}; its own reference. */
public interface TypeScriptEntityName extends JSReferenceExpression {
  /** The name before the last dot. */
  @Override
  @Nullable TypeScriptEntityName getQualifier();

  @Override
  @Nullable String getReferenceName();

  @Override
  com.intellij.psi.ResolveResult @NotNull [] multiResolve(boolean incompleteCode);

  /** Whether a name it does not resolve to is reported. */
  boolean shouldCheckReferences();

  /** The namespace written before its name, none in TypeScript. */
  @Nullable JSReferenceExpression getNamespaceElement();

  @NotNull JSReferenceExpression.Kind getReferenceKind();

  /** It follows no {@code ?.}. */
  @Override
  default boolean isElvis() {
    return false;
  }
}
