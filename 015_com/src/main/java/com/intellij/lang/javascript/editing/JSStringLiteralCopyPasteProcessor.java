package com.intellij.lang.javascript.editing;

import com.intellij.lang.javascript.psi.ecma6.JSStringTemplateExpression;
import com.intellij.openapi.util.TextRange;

import org.jetbrains.annotations.NotNull;

/** Copy and paste in JavaScript string literals. */
public class JSStringLiteralCopyPasteProcessor {
  /** The offset falls in a literal piece of the template string (its ends included), not in an embedded expression. */
  public static boolean isInStringRange(@NotNull JSStringTemplateExpression template, int offset) {
    int start = template.getTextRange().getStartOffset();
    for (TextRange range : template.getStringRangesWithEmpty()) {
      if (range.shiftRight(start).containsOffset(offset)) return true;
    }
    return false;
  }
}
