package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import org.jetbrains.annotations.NotNull;

/** A template string, {@code `a ${b} c`}. */
public interface JSStringTemplateExpression extends JSLiteralExpression {
  /** The expressions embedded in it, in order. */
  JSExpression @NotNull [] getArguments();

  /** The ranges, in its text, of its literal pieces between the embedded expressions, empty ones too. */
  com.intellij.openapi.util.TextRange @NotNull [] getStringRangesWithEmpty();
}
