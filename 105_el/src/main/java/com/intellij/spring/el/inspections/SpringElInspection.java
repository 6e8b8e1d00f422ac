/*
 * Validates Spring EL by reusing the generic EL validation inspection and extending it for
 * SpEL-specific elements. The visitor from buildVisitor sends variables and literals to the
 * inherited visitVariable and visitLiteral checks. It reports every unresolved reference inside a
 * qualified type, and hands expressions and parameter lists to visitOuterLanguageElement.
 * checkVariableReference widens the inherited variable check, so references that are not
 * ELReference instances are also reported when they fail to resolve.
 */
package com.intellij.spring.el.inspections;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.jsp.ELValidationInspection;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.jsp.el.impl.ELReference;
import com.intellij.psi.jsp.el.ELVariable;
import com.intellij.spring.el.psi.SpringELExpression;
import com.intellij.spring.el.psi.SpringELGeneratedVisitor;
import com.intellij.spring.el.psi.SpringELLiteralExpression;
import com.intellij.spring.el.psi.SpringELParameterList;
import com.intellij.spring.el.psi.SpringELQualifiedType;
import com.intellij.spring.el.psi.SpringELVariable;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("UnusedDeclaration")
public class SpringElInspection extends ELValidationInspection {

  @Override
  protected void checkVariableReference(ELVariable variable, PsiReference reference, boolean isOnTheFly, ProblemsHolder holder) {
    super.checkVariableReference(variable, reference, isOnTheFly, holder);

    // non-EL references are not reported by the base check, so flag unresolved ones here
    if (!(reference instanceof ELReference) && reference.resolve() == null && !variable.getTextRange().isEmpty()) {
      // Reached only for a variable with non-empty text, so a zero-length variable raises nothing
      // here even when its reference does not resolve.
      holder.registerProblem(reference);
    }
  }

  @Override
  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {

    return new SpringELGeneratedVisitor() {

      @Override
      public void visitELVariable(@NotNull SpringELVariable o) {
        visitVariable(o, isOnTheFly, holder);
      }

      @Override
      public void visitELLiteralExpression(@NotNull SpringELLiteralExpression o) {
        visitLiteral(o, holder);
      }

      @Override
      public void visitELQualifiedType(@NotNull SpringELQualifiedType type) {
        // A qualified type can carry several references, and each unresolved one gets its own
        // problem, so one type may produce more than one report.
        for (PsiReference reference : type.getReferences()) {
          if (reference.resolve() == null) {
            holder.registerProblem(reference);
          }
        }
      }

      @Override
      public void visitELExpression(@NotNull SpringELExpression o) {
        visitOuterLanguageElement(o);
      }

      @Override
      public void visitELParameterList(@NotNull SpringELParameterList o) {
        visitOuterLanguageElement(o);
      }
    };
  }

  @NotNull
  @Override
  public String getShortName() {
    return "SpringElInspection";
  }
}
