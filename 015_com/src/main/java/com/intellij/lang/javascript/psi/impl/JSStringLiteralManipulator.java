package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.AbstractElementManipulator;
import org.jetbrains.annotations.NotNull;

/** The value of a quoted JavaScript literal: the text inside its quotes, changed by a new literal of the new text. */
public class JSStringLiteralManipulator extends AbstractElementManipulator<JSLiteralExpression> {
  @Override
  public JSLiteralExpression handleContentChange(@NotNull JSLiteralExpression element, @NotNull TextRange range, String newContent) {
    String text = element.getText();
    String newText = text.substring(0, range.getStartOffset()) + newContent + text.substring(range.getEndOffset());
    ASTNode expression = JSChangeUtil.createExpressionFromText(element.getProject(), newText);
    if (expression == null || !(expression.getPsi() instanceof JSLiteralExpression)) return element;
    return (JSLiteralExpression)element.replace(expression.getPsi());
  }

  @NotNull
  @Override
  public TextRange getRangeInElement(@NotNull JSLiteralExpression element) {
    int length = element.getTextLength();
    return element.isQuotedLiteral() && length >= 2 ? new TextRange(1, length - 1) : TextRange.from(0, length);
  }
}
