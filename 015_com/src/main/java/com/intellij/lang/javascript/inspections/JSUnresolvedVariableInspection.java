package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.psi.JSCallLikeExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.validation.JSReferenceInspectionVisitor;
import com.intellij.lang.javascript.validation.JSReferenceProblemReporter;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** References that resolve to nothing, through the dialect's reference checker (an undefined call offers to create the function). */
public class JSUnresolvedVariableInspection extends JSInspection {
  @Override
  protected @NotNull PsiElementVisitor createVisitor(@NotNull ProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new JSReferenceInspectionVisitor(new JSReferenceProblemReporter(holder));
  }

  /** The call whose callee the reference is, else null. */
  public static @Nullable JSCallLikeExpression getCallIfMethodExpression(@NotNull JSReferenceExpression node) {
    PsiElement parent = node.getParent();
    return parent instanceof JSCallLikeExpression && ((JSCallLikeExpression)parent).getMethodExpression() == node
           ? (JSCallLikeExpression)parent : null;
  }
}
