package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import org.jetbrains.annotations.Nullable;

/** {@code import("module")}. */
public interface ES6ImportCall extends JSExpression {
  /** The string naming the module, or null where the argument is not a string literal. */
  @Nullable JSLiteralExpression getStringArgument();
}
