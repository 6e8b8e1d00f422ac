package com.intellij.jpa.ql.psi;

import com.intellij.jpa.ql.types.QlType;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.Nullable;

/** A QL expression; its type, where it is known. */
public interface QlExpression extends QlCompositeElement {
  @Nullable
  QlType getType();

  /** The token of the operator that joins its operands, where it has one. */
  @Nullable
  IElementType getOperator();
}
