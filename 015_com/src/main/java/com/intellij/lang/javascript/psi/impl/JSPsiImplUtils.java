package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigDecimal;
import java.util.Collection;

/**
 * Helpers of the JavaScript code model.
 */
public final class JSPsiImplUtils {
  private JSPsiImplUtils() {
  }

  /** Whether the element is a directive, such as "use strict": a statement of a string literal alone. */
  public static boolean isCompilerDirectiveStatement(PsiElement element) {
    ASTNode node = element.getNode();
    if (node == null || node.getElementType() != JSElementTypes.EXPRESSION_STATEMENT) return false;
    ASTNode literal = node.getFirstChildNode();
    if (literal == null || literal.getElementType() != JSStubElementTypes.LITERAL_EXPRESSION) return false;
    ASTNode token = literal.getFirstChildNode();
    if (token == null || !JSTokenTypes.STRING_LITERALS.contains(token.getElementType())) return false;
    ASTNode next = literal.getTreeNext();
    return next == null || next.getElementType() == JSTokenTypes.SEMICOLON;
  }

  /** A number as JavaScript writes it: no fraction for whole numbers, exponents from 1e21 and below 1e-6. */
  public static @NotNull String convertECMAScriptNumberToString(double value) {
    if (Double.isNaN(value)) return "NaN";
    if (Double.isInfinite(value)) return value > 0 ? "Infinity" : "-Infinity";
    if (value == 0) return "0";
    BigDecimal decimal = new BigDecimal(Double.toString(value)).stripTrailingZeros();
    double magnitude = Math.abs(value);
    if (magnitude >= 1e-6 && magnitude < 1e21) return decimal.toPlainString();
    String digits = decimal.unscaledValue().abs().toString();
    int exponent = digits.length() - 1 - decimal.scale();
    String mantissa = digits.length() == 1 ? digits : digits.charAt(0) + "." + digits.substring(1);
    return (value < 0 ? "-" : "") + mantissa + "e" + (exponent >= 0 ? "+" : "-") + Math.abs(exponent);
  }

  /** Whether two package names differ; no package and the top level are the same. */
  public static boolean differentPackageName(@Nullable String first, @Nullable String second) {
    return !(first == null ? "" : first).equals(second == null ? "" : second);
  }

  /** A function expression called where it is written. */
  public static boolean isIIFE(@Nullable JSFunction function) {
    return function instanceof JSFunctionExpression && function.isAnonymousFunctionCall();
  }

  /** The function the element is in, over arrow functions (which take the {@code this} of the one around them). */
  public static @Nullable JSFunction getParentFunctionThroughLambdas(@Nullable PsiElement element) {
    PsiElement parent = element == null ? null : element.getParent();
    while (parent != null && !(parent instanceof PsiFile)) {
      if (parent instanceof JSFunction && !((JSFunction)parent).isArrowFunction()) return (JSFunction)parent;
      parent = parent.getParent();
    }
    return null;
  }

  /** The function (over arrow functions) or class the element is in. */
  public static @Nullable PsiElement getParentFunctionOrClassThroughLambdas(@Nullable PsiElement element) {
    PsiElement parent = element == null ? null : element.getParent();
    while (parent != null && !(parent instanceof PsiFile)) {
      if (parent instanceof JSClass || parent instanceof JSFunction && !((JSFunction)parent).isArrowFunction()) return parent;
      parent = parent.getParent();
    }
    return null;
  }

  /** The name a name node stands for: its text, without the quotes of a string literal. */
  public static @Nullable String getNameFromIdentifier(@Nullable ASTNode node) {
    if (node == null) return null;
    String text = node.getText();
    if (JSTokenTypes.STRING_LITERALS.contains(node.getElementType()) && text.length() >= 2) return text.substring(1, text.length() - 1);
    return text;
  }

  /** The parameter of a {@code catch}. */
  public static boolean isCatchParameter(@Nullable PsiElement element) {
    PsiElement parent = element == null ? null : element.getParent();
    return parent != null && parent.getNode() != null && parent.getNode().getElementType() == JSElementTypes.CATCH_BLOCK;
  }

  /** The expression an arrow function without braces returns, or null. */
  public static @Nullable JSExpression tryGetArrowFunctionReturnExpression(@NotNull JSFunction function) {
    if (!function.isShorthandArrowFunction()) return null;
    ASTNode arrow = function.getNode().findChildByType(JSTokenTypes.EQGT);
    for (ASTNode body = arrow == null ? null : arrow.getTreeNext(); body != null; body = body.getTreeNext()) {
      if (body.getPsi() instanceof JSExpression) return (JSExpression)body.getPsi();
    }
    return null;
  }

  /** Whether the classes hold one equivalent to the class. */
  public static boolean containsEquivalent(@NotNull Collection<? extends JSClass> classes, @NotNull JSClass clazz) {
    for (JSClass each : classes) {
      if (each.isEquivalentTo(clazz)) return true;
    }
    return false;
  }

  /** Whether the reference or a qualifier before it is read through {@code ?.}. */
  public static boolean isElvisOrInOptChain(@Nullable JSReferenceExpression expression) {
    JSExpression current = expression;
    while (current instanceof JSReferenceExpression || current instanceof JSCallExpression) {
      if (current instanceof JSReferenceExpression) {
        if (((JSReferenceExpression)current).isElvis()) return true;
        current = ((JSReferenceExpression)current).getQualifier();
      }
      else {
        current = ((JSCallExpression)current).getMethodExpression();
      }
    }
    return false;
  }
}
