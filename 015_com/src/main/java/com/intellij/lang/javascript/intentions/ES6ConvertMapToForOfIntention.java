/*
 * Offers an intention that turns a map call, whose result initialises the only variable of a
 * declaration statement, into a for-of loop. isAvailable requires the base check, the dialect's
 * FOR_OF feature and a chain of structural checks on the call, its callback and the enclosing
 * declaration. invoke repeats the lookups of call, declaration and callback and hands all three to
 * JSConvertLoopsUtils to rebuild the code. Both paths find the call through
 * JSReplaceForEachWithForOfIntention.findCallExpression, so they agree on which call is targeted.
 */
package com.intellij.lang.javascript.intentions;

import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.inspections.JSConvertLoopsUtils;
import com.intellij.lang.javascript.inspections.JSReplaceForEachWithForOfIntention;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDestructuringParameter;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.JSVariableDeclaringScope;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6ConvertMapToForOfIntention extends JavaScriptIntention {

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    // The inherited and dialect checks run first, so the tree walk in isAvailable(element) only
    // happens when both pass.
    return super.isAvailable(project, editor, element) &&
           DialectDetector.hasFeature(element, JSLanguageFeature.FOR_OF) &&
           isAvailable(element);
  }

  private static boolean isAvailable(@NotNull PsiElement element) {
    JSCallExpression callExpression = JSReplaceForEachWithForOfIntention.findCallExpression(element);
    // Anything isMapCall does not accept ends the check here; the later steps work on this call's
    // callback and parent.
    if (!JSConvertLoopsUtils.isMapCall(callExpression)) return false;
    JSFunction function = JSConvertLoopsUtils.getFunction(callExpression);
    if (function == null) return false;
    // The callback may declare at most one parameter, so `(x, i) => ...` is rejected because it
    // has two.
    if (!hasOnlySupportedParameters(function, callExpression, 1)) return false;
    // The call must be the initializer of a lone variable in a standalone declaration statement,
    // as findVarDeclarationStatement checks.
    JSVarStatement varStatement = findVarDeclarationStatement(callExpression);
    if (varStatement == null) return false;
    JSBlockStatement functionBody = function.getBlock();
    //noinspection RedundantIf
    if (functionBody != null && JSConvertLoopsUtils.getReturnStatements(functionBody).size() > 1) return false;
    return true;
  }

  /**
   * Rejects more than maxArgs parameters or any rest parameter. A default value is allowed only
   * when the call passes a function reference, and a destructuring parameter only when it does
   * not.
   */
  public static boolean hasOnlySupportedParameters(@NotNull JSFunction function,
                                                   @NotNull JSCallExpression callExpression, int maxArgs) {
    JSParameterListElement[] parameters = function.getParameters();
    if (parameters.length > maxArgs) return false;

    for (JSParameterListElement parameter : parameters) {
      // The result does not depend on the parameter, so every iteration sees the same value.
      boolean referenceOnly = JSConvertLoopsUtils.isCalledWithFunctionReference(callExpression);
      if (parameter.isRest()) return false;
      if (parameter.getInitializerOrStub() != null && !referenceOnly) return false;
      if (parameter instanceof JSDestructuringParameter) {
        if (referenceOnly) return false;
      }
    }
    return true;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    JSCallExpression callExpression = JSReplaceForEachWithForOfIntention.findCallExpression(element);
    // Each lookup is repeated and null-checked; if any of them fails, the method returns without
    // changing anything.
    if (callExpression == null) return;
    JSVarStatement varStatement = findVarDeclarationStatement(callExpression);
    if (varStatement == null) return;
    JSFunction function = JSConvertLoopsUtils.getFunction(callExpression);
    if (function == null) return;
    JSConvertLoopsUtils.replaceMapCallWithForInStatement(varStatement, callExpression, function, JSConvertLoopsUtils.LoopType.FOR_OF);
  }

  @Nullable
  private static JSVarStatement findVarDeclarationStatement(@Nullable JSCallExpression callExpression) {
    // Parentheses are skipped, so `var x = (arr.map(f))` still reaches the JSVariable parent.
    PsiElement parent = JSUtils.getParentSkipParentheses(callExpression);
    if (!(parent instanceof JSVariable)) return null;
    parent = parent.getParent();
    if (!(parent instanceof JSVarStatement)) return null;
    JSVarStatement varStatement = (JSVarStatement)parent;
    // A statement whose parent is itself a JSVariableDeclaringScope is refused, so only statements
    // not held directly by such a scope qualify.
    if (varStatement.getParent() instanceof JSVariableDeclaringScope) return null;
    // `var a = arr.map(f), b = 1;` declares two variables and is rejected.
    if (varStatement.getVariables().length != 1) return null;
    return varStatement;
  }

  @Override
  @NotNull
  @IntentionFamilyName
  public String getFamilyName() {
    return JavaScriptBundle.message("js.convert.map.to.for.of.intention.family");
  }

  @NotNull
  @Override
  @IntentionName
  public String getText() {
    // The action text shown to the user is the same as the family name.
    return getFamilyName();
  }
}
