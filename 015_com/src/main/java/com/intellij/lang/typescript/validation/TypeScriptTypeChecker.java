/*
 * Adapts the JavaScript type checker to TypeScript rules. The caller's reporter is wrapped so that
 * every problem reaches it with a null highlight type, whatever type was requested. Return
 * statements are checked against the enclosing function's annotated return type, adjusted for
 * async functions and type predicates. Variable assignments are checked against the declared or
 * inferred type, widened with undefined for optional owners. Expression types have their implicit
 * types replaced with any, and values initializing a `unique symbol` variable are skipped.
 */
package com.intellij.lang.typescript.validation;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSOptionalOwner;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptVariable;
import com.intellij.lang.javascript.psi.types.TypeScriptTypePredicateTypeImpl;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeGuard;
import com.intellij.lang.javascript.psi.types.primitives.JSSymbolType;
import com.intellij.lang.javascript.validation.JSProblemReporter;
import com.intellij.lang.javascript.validation.JSTypeChecker;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.PropertyKey;

public class TypeScriptTypeChecker extends JSTypeChecker {
  public <T> TypeScriptTypeChecker(final JSProblemReporter<T> reporter) {
    super(new JSProblemReporter<>() {
      @Override
      public @Nullable T registerProblem(PsiElement element,
                                         TextRange range,
                                         final @NotNull @InspectionMessage String message,
                                         final @Nullable ProblemHighlightType problemType,
                                         final LocalQuickFix... fixes) {
        // The problemType argument is dropped and null is passed on, so callers cannot choose the
        // severity through this reporter.
        return reporter.registerProblem(element, range, message, null, fixes);
      }
    });
  }

  @Override
  public void checkTypesInReturnStatement(@NotNull JSElement element) {
    // Any element that is not a return statement is cast to an expression, so callers must pass
    // one of the two.
    JSExpression returnExpression = element instanceof JSReturnStatement ? ((JSReturnStatement)element).getExpression() : (JSExpression)element;
    // A bare `return;` has no expression and is not checked.
    if (returnExpression == null) return;

    JSFunction fun = PsiTreeUtil.getParentOfType(element, JSFunction.class);
    // Returns outside a function and returns inside generators are not checked.
    if (fun == null || fun.isGenerator()) return;

    PsiElement returnTypeElement = fun.getReturnTypeElement();
    // Only functions with an explicit return type annotation are checked; an inferred return type
    // is never compared here.
    if (returnTypeElement == null) return;

    JSType expectedType = fun.getReturnType();
    // An async function's annotation describes the promise it returns, so the helper derives the
    // expected type instead of using the annotation directly.
    if (fun.isAsync() && expectedType != null) {
      expectedType = getAsyncFunctionReturnTypeForValidation(fun, expectedType);
    }
    // A type-predicate annotation such as `x is Foo` is replaced by its simple form before the
    // comparison.
    if (expectedType instanceof TypeScriptTypePredicateTypeImpl) {
      expectedType = ((TypeScriptTypePredicateTypeImpl)expectedType).asSimpleType();
    }

    checkExpressionIsAssignableToTypeAndReportError(returnExpression, expectedType,
                                                    "javascript.returned.expression.type.mismatch",
                                                    fun, true);
  }

  @Override
  public boolean checkExpressionIsAssignableToVariable(JSVariable p,
                                                       JSExpression e,
                                                       @PropertyKey(resourceBundle = "messages.JavaScriptBundle") String messageKey) {
    JSType type;
    // For `let x: number = e` the declared type is used, and for a later `x = e` the variable's
    // type is used. For an unannotated `let x = e` with e as its own initializer, the type stays
    // null.
    if (p.getTypeElement() != null || p.getInitializer() != e) {
      type = p.getJSType();
    }
    else {
      type = null;
    }
    // An optional owner such as `p?: string` also accepts undefined, giving string | undefined; a
    // null type is left unwrapped.
    if (type != null && p instanceof JSOptionalOwner && ((JSOptionalOwner)p).isOptional()) {
      type = TypeScriptTypeGuard.wrapWithUndefined(type, null);
    }
    return checkExpressionIsAssignableToTypeAndReportError(e, type, messageKey, p, true);
  }

  @Override
  protected boolean skipByExpressionType(@NotNull JSExpression expression, @Nullable JSType expressionType) {
    // The `unique symbol` check fires only when a symbol-typed expression is the initializer of a
    // TypeScript variable annotated with a single type.
    if (expressionType instanceof JSSymbolType) {
      PsiElement parent = expression.getParent();

      if (parent instanceof TypeScriptVariable &&
          ((TypeScriptVariable)parent).getInitializer() == expression) {

        PsiElement typeElement = ((TypeScriptVariable)parent).getTypeElement();

        // Whitespace is ignored, so `unique  symbol` also matches, and returning true skips the
        // check, as in `const k: unique symbol = Symbol()`.
        if (typeElement instanceof TypeScriptSingleType &&
            StringUtil.equalsIgnoreWhitespaces(typeElement.getText(), "unique symbol")) {
          return true;
        }
      }
    }

    return super.skipByExpressionType(expression, expressionType);
  }

  @Override
  @Nullable
  protected JSType getExpressionType(JSExpression expression) {
    JSType expressionType = super.getExpressionType(expression);
    // A null type stays null; any other type has its implicit parts replaced with any before
    // checking.
    return expressionType == null ? null : JSTypeUtils.replaceImplicitTypesWithAny(expressionType);
  }
}
