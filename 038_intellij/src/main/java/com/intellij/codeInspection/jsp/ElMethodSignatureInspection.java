/*
 * Checks EL expressions that select a member which resolves to a Java method, and reports the
 * method when it does not fit the signature its surrounding context expects. The visitor reduces
 * each expression holder to one select expression and passes the selected field to
 * checkCallExpression. That method resolves the field, asks StringMethodSignatureFilter for a
 * filter bound to the holder, and registers a problem that shows the formatted method next to the
 * expected signature. No state is kept between holders, so each one is checked on its own.
 */
package com.intellij.codeInspection.jsp;

import com.intellij.codeInspection.JspInspectionGroupNames;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jsp.JspBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.impl.source.jsp.el.impl.MethodSignatureFilter;
import com.intellij.psi.impl.source.jsp.el.impl.StringMethodSignatureFilter;
import com.intellij.psi.jsp.el.ELElementVisitor;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.jsp.el.ELSelectExpression;
import com.intellij.psi.jsp.el.ELVariable;
import com.intellij.psi.util.PsiFormatUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class ElMethodSignatureInspection extends LocalInspectionTool {
  @Override
  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder problemsHolder, boolean isOnTheFly) {
    return new ELElementVisitor() {
      @Override
      public void visitELExpressionHolder(ELExpressionHolder expressionHolder) {
        // Only a holder whose whole content is a single child is checked. Holders with no children
        // or several children are skipped without a report.
        PsiElement[] children = expressionHolder.getChildren();
        if (children.length != 1) return;

        PsiElement child = children[0];
        if (!(child instanceof ELSelectExpression)) return;
        // The field is the member after the dot. It can be null, for example while the expression
        // is still incomplete, and then nothing is reported.
        ELVariable method = ((ELSelectExpression)child).getField();
        if (method == null)
          return;
        checkCallExpression(method, expressionHolder, problemsHolder);
      }
    };
  }

  private static void checkCallExpression(ELVariable method, final ELExpressionHolder elHolder, final ProblemsHolder problemsHolder) {
    PsiReference psiReference = method.getReference();

    // An unresolved reference, or one that resolves to anything other than a PsiMethod, produces
    // no problem.
    if (psiReference == null) return;
    PsiElement resolve = psiReference.resolve();
    if (!(resolve instanceof PsiMethod)) return;

    // A null filter means the holder's context imposes no signature, so any resolved method is
    // accepted.
    MethodSignatureFilter acceptableCalls = StringMethodSignatureFilter.getDeferredMethodSignatureFilter(elHolder);

    if (acceptableCalls != null) {
      if (!acceptableCalls.isAcceptable((PsiMethod)resolve)) {
        // The resolved method is turned into display text with fixed format options and no type
        // substitution, so the message can show it beside the filter's signature.
        String res = PsiFormatUtil.formatMethod(
          (PsiMethod)resolve,
          PsiSubstitutor.EMPTY,
          259,
          2
          );

        // The problem is anchored on the selected field, so only the method name is highlighted,
        // not the whole expression.
        problemsHolder.registerProblem(method, JspBundle.message("method.does.not.match", res, acceptableCalls.getSignature()));
      }
    }
  }

  @Override
  public boolean isEnabledByDefault() {
    return true;
  }

  @Override
  @Nls
  @NotNull
  public String getGroupDisplayName() {
    return JspInspectionGroupNames.JSP_INSPECTIONS;
  }

  @Override
  @Nls
  @NotNull
  public String getDisplayName() {
    return "EL method signature inspection";
  }

  @Override
  @NotNull
  public String getShortName() {
    return "ELMethodSignatureInspection";
  }
}
