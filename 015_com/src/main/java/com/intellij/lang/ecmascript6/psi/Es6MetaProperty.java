package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSExpression;
import org.jetbrains.annotations.Nullable;

/** A meta property: {@code import.meta} or {@code new.target}. */
public interface Es6MetaProperty extends JSExpression {
  enum Kind {
    ImportMeta,
    NewTarget
  }

  /** The name after the dot ({@code meta}, {@code target}). */
  default @Nullable com.intellij.psi.PsiElement getNameIdentifier() {
    com.intellij.psi.PsiElement last = getLastChild();
    return last != null && last.getNode().getElementType() == com.intellij.lang.javascript.JSTokenTypes.IDENTIFIER ? last : null;
  }

  /** Which one it is; null where the name after the dot is neither. */
  @Nullable Kind getKind();
}
