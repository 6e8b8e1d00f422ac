/*
 * Declares the non-null assertion expression and the operand it wraps.
 */
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSExpression;
import org.jetbrains.annotations.Nullable;

/** The non-null assertion {@code e!}. */
public interface TypeScriptNotNullExpression extends JSExpression {
  /**
   * The asserted operand; may be null.
   */
  @Nullable JSExpression getExpression();
}
