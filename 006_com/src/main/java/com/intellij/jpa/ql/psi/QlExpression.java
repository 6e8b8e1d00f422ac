package com.intellij.jpa.ql.psi;

import com.intellij.jpa.ql.types.QlType;

import org.jetbrains.annotations.Nullable;

/** A QL expression; its type, where it is known. */
public interface QlExpression extends QlCompositeElement {
  @Nullable
  QlType getType();
}
