package com.intellij.lang.javascript.psi;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.Nullable;

/** An operator after its operand: {@code a++}, {@code a--}. */
public interface JSPostfixExpression extends JSExpression {
  /** The operator's token type, null where it is missing. */
  @Nullable IElementType getOperationSign();

  @Nullable JSExpression getExpression();
}
