package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** A statement or expression with a condition: if, while, do-while, for, {@code c ? a : b}. */
public interface JSConditionOwner extends JSElement {
  @Nullable JSExpression getCondition();
}
