/*
 * Reports a bind call made directly on an arrow function, such as (() => this.x).bind(obj),
 * marking the bind name and offering no quick fix. The visitor acts only where the dialect
 * supports arrow functions. checkForBindingFunctions climbs from the function through at most one
 * pair of parentheses to a reference whose parent is a call named bind with exactly one argument.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ES6BindWithArrowFunctionInspection extends JSInspection {
  @Override
  @NotNull
  protected PsiElementVisitor createVisitor(@NotNull final ProblemsHolder holder,
                                            @NotNull LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSFunctionExpression(@NotNull JSFunctionExpression function) {
        if (!DialectDetector.hasFeature(function, JSLanguageFeature.ARROW_FUNCTIONS)) {
          return;
        }
        // Only arrow functions are checked, but ordinary function expressions still reach the
        // super call, so visiting continues through them.
        final boolean anonymousArrow = function.isArrowFunction();
        if (anonymousArrow) {
          final Pair<String, JSCallExpression> bindCall = checkForBindingFunctions(function);
          // A non-null pair always holds the name bind and the call, so this test passes whenever
          // a match was found.
          if (bindCall != null && bindCall.first != null && bindCall.second != null) {
            final JSExpression expression = bindCall.second.getMethodExpression();
            // For a.bind(x) the highlight covers only the bind identifier rather than the whole
            // qualified expression; any other method expression is highlighted in full.
            holder.registerProblem(
              expression instanceof JSReferenceExpression
                ? ((JSReferenceExpression)expression).getReferenceNameElement()
                : expression,
              JavaScriptBundle.message("js.suspicious.bind.with.arrow.function"), LocalQuickFix.EMPTY_ARRAY);
          }
        }
        // Runs the default handling for every function expression, whether or not a problem was
        // reported.
        super.visitJSFunctionExpression(function);
      }
    };
  }

  /**
   * looking for: (()=>{...}).bind(...)
   */
  private static Pair<String, JSCallExpression> checkForBindingFunctions(@NotNull JSFunctionExpression function) {
    PsiElement parent = function.getParent();
    // Only one layer is skipped, so ((() => 1)).bind(o) reaches a parenthesized expression here
    // and is not reported.
    if (parent instanceof JSParenthesizedExpression) {
      parent = parent.getParent();
    }

    if (parent instanceof JSReferenceExpression && parent.getParent() instanceof JSCallExpression) {
      final String name = getCallExpressionName(((JSCallExpression)parent.getParent()));
      if ("bind".equals(name)) {
        final JSCallExpression callExpression = (JSCallExpression)parent.getParent();
        final JSExpression[] arguments = callExpression.getArguments();
        // Calls with other argument counts, such as bind() or bind(o, 1), return null and are not
        // reported.
        if (arguments.length == 1) {
          return Pair.create(name, callExpression);
        }
      }
    }

    return null;
  }

  private static String getCallExpressionName(@NotNull JSCallExpression call) {
    // A call whose callee is not a plain reference, for example a call on a call result, has no
    // name here and yields null.
    if (call.getMethodExpression() instanceof JSReferenceExpression) {
      return ((JSReferenceExpression)call.getMethodExpression()).getReferenceName();
    }
    return null;
  }
}
