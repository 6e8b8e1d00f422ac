/*
 * Sends each reference expression the visitor reaches to the reference checker of the element's
 * dialect, built around this visitor's reporter. A reference for which a call is found is checked
 * as a call, noting whether it is a new expression; any other is checked as a plain reference.
 * Subclasses skip elements through isAcceptable.
 */
package com.intellij.lang.javascript.validation;

import com.intellij.lang.javascript.JSAnalysisHandlersFactory;
import com.intellij.lang.javascript.inspections.JSUnresolvedVariableInspection;
import com.intellij.lang.javascript.psi.JSCallLikeExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/** An inspection's walk over the references: each goes to its dialect's reference checker, a callee as a call. */
public class JSReferenceInspectionVisitor extends JSElementVisitor {
  protected final @NotNull JSProblemReporter<?> myReporter;

  public JSReferenceInspectionVisitor(@NotNull JSProblemReporter<?> reporter) {
    myReporter = reporter;
  }

  /** Every element is checked here; subclasses narrow it. */
  protected boolean isAcceptable(@NotNull PsiElement element) {
    return true;
  }

  @Override
  public void visitJSReferenceExpression(JSReferenceExpression node) {
    if (!isAcceptable(node)) return;
    // The checker is looked up for each node because the node's dialect decides which checker
    // applies; each one gets the same reporter.
    JSReferenceChecker checker = JSAnalysisHandlersFactory.forElement(node).getReferenceChecker(myReporter);
    JSCallLikeExpression call = JSUnresolvedVariableInspection.getCallIfMethodExpression(node);
    // A new expression is passed as such, so the checker offers no create-function fix for an
    // unresolved constructor.
    if (call != null) checker.checkCallReferences(node, call instanceof JSNewExpression);
    else checker.checkRefExpression(node);
  }
}
