package com.intellij.lang.javascript.intentions.destructuring;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import org.jetbrains.annotations.NotNull;

/** What the destructuring intentions share: which indexed accesses an array pattern can stand for. */
public final class JSDestructuringIntentionBase {
  private JSDestructuringIntentionBase() {
  }

  /** Whether the access takes a place of its qualifier by a whole non-negative number literal ({@code a[2]}). */
  public static boolean isValidIndexer(@NotNull JSIndexedPropertyAccessExpression expression) {
    JSExpression index = expression.getIndexExpression();
    if (expression.getQualifier() == null || !(index instanceof JSLiteralExpression literal) || !literal.isNumericLiteral()) {
      return false;
    }
    double value = toDouble(literal);
    return value >= 0 && value == Math.rint(value);
  }

  /** The number the numeric literal writes; NaN where it writes none. */
  public static double toDouble(@NotNull JSLiteralExpression literal) {
    String text = literal.getText().replace("_", "").toLowerCase();
    try {
      if (text.startsWith("0x")) return Long.parseLong(text.substring(2), 16);
      if (text.startsWith("0o")) return Long.parseLong(text.substring(2), 8);
      if (text.startsWith("0b")) return Long.parseLong(text.substring(2), 2);
      return Double.parseDouble(text);
    }
    catch (NumberFormatException e) {
      return Double.NaN;
    }
  }
}
