package com.intellij.lang.javascript.psi;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.Nullable;

/** An operator before its operand, as !a, -a or typeof a. */
public interface JSPrefixExpression extends JSExpression {
  /** The operator's token type, null where it is missing. */
  @Nullable IElementType getOperationSign();

  @Nullable JSExpression getExpression();
}
