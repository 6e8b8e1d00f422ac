/*
 * The conditional operator's three parts, each of which may be null where the parse leaves it
 * missing.
 */
package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** The conditional operator, a ? b : c. */
public interface JSConditionalExpression extends JSExpression, JSThenableElement<JSExpression> {
  @Nullable JSExpression getCondition();

  @Nullable JSExpression getThen();

  @Nullable JSExpression getElse();
}
