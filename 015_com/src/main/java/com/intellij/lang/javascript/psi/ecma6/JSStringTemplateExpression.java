package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import org.jetbrains.annotations.NotNull;

/** A template string, {@code `a ${b} c`}. */
public interface JSStringTemplateExpression extends JSLiteralExpression, com.intellij.lang.javascript.psi.JSArgumentsHolder {
  /** The expressions embedded in it, in order. */
  JSExpression @NotNull [] getArguments();

  /** The ranges, in its text, of its literal pieces between the embedded expressions, empty ones too. */
  com.intellij.openapi.util.TextRange @NotNull [] getStringRangesWithEmpty();

  /** The same without the empty ones. */
  com.intellij.openapi.util.TextRange @NotNull [] getStringRanges();

  /** The token that starts an embedded expression. */
  com.intellij.psi.tree.IElementType getDelimiter();
}
