/*
 * Computes JavaScript expression types for the base local evaluator, gated by whether AST access
 * is allowed. Each static entry point builds a fresh instance holding the two flags and starts
 * evaluation. The overridden per-expression hooks then decide per kind. Assignments, literals,
 * binaries, tagged templates, nested array types and inline-comment types fall back to the base
 * logic only with AST access, and give null otherwise. References, index accesses, array literals,
 * conditionals, `this` and import calls become a deferred PSI-based type instead. Calls and `new`
 * expressions read their callee through the stub-safe getter when AST access is off.
 */
package com.intellij.lang.javascript.evaluation;

import com.intellij.lang.ecmascript6.psi.ES6ImportCall;
import com.intellij.lang.javascript.index.JSLocalTypeEvaluatorBase;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSConditionalExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.ES6TaggedTemplateExpression;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSPsiBasedTypeOfType;
import com.intellij.lang.javascript.psi.types.evaluable.JSApplyNewType;
import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSCodeBasedTypeFactory extends JSLocalTypeEvaluatorBase {

  /**
   * When false, every hook here either returns null or reads only stub-safe data, so evaluation
   * never touches the AST.
   */
  private final boolean myIsAstAccessAllowed;
  /**
   * Passed into each JSPsiBasedTypeOfType this instance creates.
   */
  private final boolean myIsContextualOverload;

  private JSCodeBasedTypeFactory(boolean isAstAccessAllowed, boolean isContextualOverload) {
    myIsAstAccessAllowed = isAstAccessAllowed;
    myIsContextualOverload = isContextualOverload;
  }

  /**
   * Evaluates the type of the given expression; PSI-based types are only produced when AST access is allowed.
   */
  @Nullable
  public static JSType getCodeBasedType(@Nullable JSExpression expression,
                                        boolean isAstAccessAllowed,
                                        boolean isContextualOverload) {
    return new JSCodeBasedTypeFactory(isAstAccessAllowed, isContextualOverload).evaluate(expression);
  }

  /**
   * Always builds the deferred PSI-based type with an explicit evaluate context, independent of
   * any AST-access flag.
   */
  @NotNull
  public static JSType getPsiBasedType(@NotNull PsiElement element, @NotNull JSEvaluateContext context) {
    return new JSPsiBasedTypeOfType(element, context);
  }

  @Nullable
  @Override
  public JSType getPsiBasedExpressionType(@NotNull JSExpression expression) {
    return getPsiBasedTypeOfType(expression);
  }

  /**
   * Shared by the hooks that defer to a PSI-based type. Without AST access it yields null, so
   * those expression kinds get no code-based type at all.
   */
  @Nullable
  private JSType getPsiBasedTypeOfType(@NotNull JSExpression expression) {
    return myIsAstAccessAllowed ? new JSPsiBasedTypeOfType(expression, myIsContextualOverload) : null;
  }

  @Nullable
  @Override
  protected JSType getTaggedTemplateExpressionType(@NotNull ES6TaggedTemplateExpression expression) {
    return myIsAstAccessAllowed ? super.getTaggedTemplateExpressionType(expression) : null;
  }

  @Override
  @Nullable
  protected JSType getCallExpressionType(@NotNull JSCallExpression expression) {
    // Without AST access the callee comes from getStubSafeMethodExpression, so the base call-like
    // handling stays off the AST.
    JSExpression methodExpr = myIsAstAccessAllowed ? expression.getMethodExpression() : expression.getStubSafeMethodExpression();
    return getCallLikeExpressionType(expression, methodExpr);
  }

  @Override
  @Nullable
  protected JSType getAssignmentExpressionType(@NotNull JSAssignmentExpression expression) {
    return myIsAstAccessAllowed ? super.getAssignmentExpressionType(expression) : null;
  }

  @Override
  @Nullable
  protected JSType getLiteralExpressionType(@NotNull JSExpression expression) {
    return myIsAstAccessAllowed ? super.getLiteralExpressionType(expression) : null;
  }

  @Override
  @Nullable
  protected JSType getBinaryExpressionType(@NotNull JSBinaryExpression expression) {
     return myIsAstAccessAllowed ? super.getBinaryExpressionType(expression) : null;
  }

  @Override
  @Nullable
  protected JSType getNewExpressionType(@NotNull JSNewExpression expression) {
    JSExpression methodExpr = myIsAstAccessAllowed ? expression.getMethodExpression() : expression.getStubSafeMethodExpression();
    // A missing callee is mapped to JSAnyType, which the next line turns into null, just as an
    // evaluated callee of any type is.
    final JSType qualifierType = methodExpr != null ? evaluate(methodExpr) : JSAnyType.get(expression, false);
    // Only a concrete callee type is wrapped, e.g. `new Foo()` gives JSApplyNewType over Foo's
    // evaluated type, sourced from this expression. Null or any-typed callees yield no type.
    return qualifierType == null || qualifierType instanceof JSAnyType ? null : new JSApplyNewType(qualifierType, createTypeSource(expression));
  }

  @Nullable
  @Override
  protected JSType getReferenceExpressionType(@NotNull JSReferenceExpression expression) {
    return getPsiBasedTypeOfType(expression);
  }

  @Nullable
  @Override
  protected JSType getIndexedPropertyAccessExpressionType(@NotNull JSIndexedPropertyAccessExpression expression) {
    return getPsiBasedTypeOfType(expression);
  }

  @Nullable
  @Override
  protected JSType getArrayLiteralExpressionType(@NotNull JSArrayLiteralExpression expression) {
    return getPsiBasedTypeOfType(expression);
  }

  @Nullable
  @Override
  protected JSType getConditionalExpressionType(@NotNull JSConditionalExpression expression) {
    return getPsiBasedTypeOfType(expression);
  }

  @Nullable
  @Override
  protected List<JSType> getArrayNestedTypes(@NotNull JSArrayLiteralExpression expression,
                                             int limit,
                                             boolean widen) {
    // Null here means no element types are collected without AST access, whatever limit or widen
    // ask for.
    return myIsAstAccessAllowed ? super.getArrayNestedTypes(expression, limit, widen) : null;
  }

  @Nullable
  @Override
  protected JSType evaluateTypeFromInlineComment(@NotNull JSExpression expression) {
    return myIsAstAccessAllowed ? super.evaluateTypeFromInlineComment(expression) : null;
  }

  @Nullable
  @Override
  protected JSType getThisExpressionType(@NotNull JSExpression expression) {
    return getPsiBasedTypeOfType(expression);
  }

  @Nullable
  @Override
  protected JSType getImportCallType(@NotNull ES6ImportCall expression) {
    return getPsiBasedTypeOfType(expression);
  }
}
