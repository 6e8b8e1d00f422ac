/*
 * Decides whether an expression can stand on the left side of an assignment. Definition wrappers
 * are unwrapped first. References, indexed access, destructuring containers, await prefixes and
 * language-helper cases are accepted. Parentheses and TypeScript casts are looked through
 * recursively with toplevel set to false, so bare array or object literals count as patterns only
 * when they are not wrapped.
 */
package com.intellij.lang.javascript.validation;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSDestructuringContainer;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression;
import com.intellij.lang.javascript.psi.JSInheritedLanguagesHelper;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCastExpression;

class JSValidateExpressionUtil {
  static boolean isLHSExpression(JSExpression expr) {
    return isLHSExpression(expr, true);
  }

  /**
   * The toplevel flag separates `[a, b] = x`, which is accepted, from `([a, b]) = x`, where the
   * inner literal is checked with toplevel false and rejected.
   */
  private static boolean isLHSExpression(JSExpression expr, boolean toplevel) {
    if (expr instanceof JSDefinitionExpression) {
      expr = ((JSDefinitionExpression)expr).getExpression();
    }

    if (expr instanceof JSReferenceExpression) return true;
    if (expr instanceof JSParenthesizedExpression) return isLHSExpression(((JSParenthesizedExpression)expr).getInnerExpression(), false);
    if (expr instanceof JSIndexedPropertyAccessExpression) return true;
    if (expr instanceof JSDestructuringContainer) return true;
    if (toplevel && (expr instanceof JSArrayLiteralExpression || expr instanceof JSObjectLiteralExpression)) return true;
    // The null check keeps a missing inner expression away from the helper; a null expression
    // matches none of the later checks and yields false.
    if (expr != null && JSInheritedLanguagesHelper.isLHSExpression(expr)) return true;
    if (expr instanceof JSPrefixExpression) {
      if (((JSPrefixExpression)expr).getOperationSign() == JSTokenTypes.AWAIT_KEYWORD) return true;
    }
    if (expr instanceof TypeScriptCastExpression) return isLHSExpression(((TypeScriptCastExpression)expr).getExpression(), false);
    return false;
  }
}
