/*
 * Gives a throw statement's thrown expression, null where it is missing.
 */
package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** {@code throw e;}. */
public interface JSThrowStatement extends JSStatement {
  @Nullable JSExpression getExpression();
}
