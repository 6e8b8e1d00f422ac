/*
 * Turns a chain of nested single-argument calls into a pipeline expression. invoke starts at the
 * innermost call around the caret and writes its argument, then " |> " and its callee. It then
 * climbs through each enclosing call that takes the previous call as an argument, appending that
 * callee too. Finally it replaces the outermost call with the parsed text. isAvailable requires
 * the pipe-expression language feature and a pipe-able call nested inside another pipe-able call.
 */
package com.intellij.lang.javascript.intentions;

import com.intellij.codeInsight.intention.LowPriorityAction;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSCallChainToPipeIntention extends JavaScriptIntention implements LowPriorityAction {
  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {

    JSCallExpression call = findCall(element, false);

    // This holds whenever isAvailable passed, because that check found the same innermost call
    // before looking at its parent.
    assert call != null;

    // Index 0 is always present because isPipeCallExpression admits only calls with exactly one
    // argument.
    StringBuilder newExpressionBuilder = new StringBuilder(call.getArguments()[0].getText());

    appendMethod(call, newExpressionBuilder);

    JSCallExpression parentCall = findCall(call.getParent(), false);
    // The loop stops at the first enclosing call that does not take the current call as an
    // argument, so f(g(x)) yields "x |> g |> f".
    while (parentCall != null && isArgument(parentCall, call)) {
      call = parentCall;
      appendMethod(call, newExpressionBuilder);
      parentCall = findCall(call.getParent(), false);
    }

    // Replacing the outermost call swaps the whole chain at once.
    call.replace(JSPsiElementFactory.createJSExpression(newExpressionBuilder.toString(), element));
  }

  private static boolean isArgument(@NotNull JSCallExpression call, @NotNull PsiElement parent) {
    for (JSExpression e : call.getArguments()) {
      if (e == parent) {
        return true;
      }
    }
    return false;
  }

  private static void appendMethod(JSCallExpression callExpression, StringBuilder builder) {
    JSExpression methodExpression = callExpression.getMethodExpression();
    builder.append(" |> ").append(methodExpression == null ? "" : methodExpression.getText());
  }

  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  public String getFamilyName() {
    return JavaScriptBundle.message("javascript.intention.call.chain.to.pipe");
  }

  @Override
  @NotNull
  public String getText() {
    return getFamilyName();
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    if (!super.isAvailable(project, editor, element)) {
      return false;
    }

    if (!DialectDetector.hasFeature(element, JSLanguageFeature.PIPE_EXPRESSIONS)) {
      return false;
    }

    return findCall(element, true) != null;
  }

  // For availability the single-argument call must itself be nested in another pipeable call
  @Nullable
  private static JSCallExpression findCall(@Nullable PsiElement element, boolean isAvailable) {
    // The non-strict lookup lets element itself be the call, and the search stops at the enclosing
    // source element.
    JSCallExpression call = PsiTreeUtil.getParentOfType(element, JSCallExpression.class, false, JSSourceElement.class);
    if (!isPipeCallExpression(call)) {
      return null;
    }

    if (!isAvailable) {
      return call;
    }

    // The strict lookup skips the call just found and tests the next enclosing one. That outer
    // call is returned, so availability only needs a null test.
    JSCallExpression superCall = PsiTreeUtil.getParentOfType(call, JSCallExpression.class, true, JSSourceElement.class);
    if (isPipeCallExpression(superCall)) {
      return superCall;
    }

    return null;
  }

  private static boolean isPipeCallExpression(@Nullable JSCallExpression call) {
    // New expressions, calls with zero or several arguments, and calls without a callee cannot
    // become a pipeline step.
    return call != null && !call.isNewExpression() && call.getArguments().length == 1 && call.getMethodExpression() != null;
  }
}
