/*
 * Offers and performs the rewrite of a forEach statement into a for-of loop. isAvailable and
 * invoke both start from findCallExpression, so they agree on which call is meant. isAvailable
 * then checks the call's shape, the callback's parameters and the collection's type, while invoke
 * only rechecks that a call and a callback exist and lets getStatement build the loop. Subclasses
 * can change the accepted collections or the loop built by overriding isExpressionAcceptable and
 * getStatement.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.intentions.ES6ConvertMapToForOfIntention;
import com.intellij.lang.javascript.intentions.JavaScriptIntention;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Turns the statement {@code xs.forEach(callback)} into a for-of loop over xs that runs the callback's body. */
public class JSReplaceForEachWithForOfIntention extends JavaScriptIntention {
  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    if (!super.isAvailable(project, editor, element)) return false;
    JSCallExpression callExpression = findCallExpression(element);
    // The call must stand as a statement of its own: in `let r = xs.forEach(f)` its parent is not
    // an expression statement, so nothing is offered.
    if (!JSConvertLoopsUtils.isForEachCall(callExpression) || !(callExpression.getParent() instanceof JSExpressionStatement)) return false;
    JSFunction function = JSConvertLoopsUtils.getFunction(callExpression);
    JSExpression collection = JSConvertLoopsUtils.getCollectionExpression(callExpression);
    // Both the callback and the collection must be found before the parameter and type checks run.
    return function != null && collection != null && ES6ConvertMapToForOfIntention.hasOnlySupportedParameters(function, callExpression, 2) &&
           isExpressionAcceptable(function, callExpression, JSResolveUtil.getExpressionJSType(collection));
  }

  /** The call the element is in, not looking past the function it is in. */
  public static @Nullable JSCallExpression findCallExpression(@NotNull PsiElement element) {
    // With strict set to false the element itself counts when it is a call, and the search stops
    // at the first enclosing function, so a caret inside the callback's body does not reach the
    // forEach call outside it.
    return PsiTreeUtil.getParentOfType(element, JSCallExpression.class, false, JSFunction.class);
  }

  /** For-of where the language has it, over an untyped value or an array-like one. */
  protected boolean isExpressionAcceptable(@NotNull JSFunction function, @NotNull JSCallExpression callExpression, @Nullable JSType expressionType) {
    // Both must hold: the dialect has for-of, and hasMemberInArrayLike accepts the type for a
    // forEach member.
    return DialectDetector.hasFeature(callExpression, JSLanguageFeature.FOR_OF) && JSConvertLoopsUtils.hasMemberInArrayLike(expressionType, "forEach");
  }

  /**
   * The loop that replaces the statement; null when it cannot be built, and then invoke changes
   * nothing.
   */
  protected @Nullable JSStatement getStatement(@NotNull JSCallExpression callExpression, @NotNull JSFunction function) {
    return JSConvertLoopsUtils.getForInStatementFromForEachCall(callExpression, function, JSConvertLoopsUtils.LoopType.FOR_OF);
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    JSCallExpression callExpression = findCallExpression(element);
    // invoke repeats the lookups rather than relying on isAvailable, and stops quietly when any of
    // them fails.
    JSFunction function = callExpression == null ? null : JSConvertLoopsUtils.getFunction(callExpression);
    JSStatement statement = function == null ? null : getStatement(callExpression, function);
    // The parent is the expression statement isAvailable required, so the whole statement gives
    // way to the loop.
    if (statement != null) callExpression.getParent().replace(statement);
  }

  @Override
  public @NotNull String getFamilyName() {
    // The family name is the same text as the action name.
    return getText();
  }

  @Override
  public @NotNull String getText() {
    return JavaScriptBundle.message("js.convert.for.each.to.for.of.intention.family");
  }
}
