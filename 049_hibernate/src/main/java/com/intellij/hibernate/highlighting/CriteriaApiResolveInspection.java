/*
 * Flags string literals in Hibernate Criteria API calls whose attribute references do not resolve,
 * reported as errors by default. The visitor hands each literal to a static check, which filters
 * by the provider's patterns and then walks the literal's attribute references, registering a
 * problem for an unresolved one.
 */
package com.intellij.hibernate.highlighting;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.AbstractBaseJavaLocalInspectionTool;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.hibernate.CriteriaApiReferenceProvider;
import com.intellij.hibernate.model.HibernateConstants;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiLiteralExpression;

import java.text.MessageFormat;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class CriteriaApiResolveInspection extends AbstractBaseJavaLocalInspectionTool {
  /**
   * Returned by getShortName as this inspection's identifier.
   */
  @NonNls public static final String SHORT_NAME = "CriteriaApiResolveInspection";

  @Nls
  @NotNull
  @Override
  public String getGroupDisplayName() {
    return HibernateConstants.HIBERNATE_INSPECTIONS_GROUP;
  }

  @NotNull
  @Override
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  @NotNull
  @NonNls
  @Override
  public String getShortName() {
    return SHORT_NAME;
  }

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    return new JavaElementVisitor() {
      @Override
      public void visitLiteralExpression(final PsiLiteralExpression expression) {
        checkQueryApiReferences(expression, holder, isOnTheFly);
      }
    };
  }

  private static void checkQueryApiReferences(final PsiLiteralExpression literalExpression, final ProblemsHolder holder, final boolean isOnTheFly) {
    // Literals outside the Criteria API patterns are skipped before their references are examined.
    if (!CriteriaApiReferenceProvider.ALL_PATTERNS.accepts(literalExpression)) {
      return;
    }
    JpaUtil.processReferencesOfType(literalExpression.getReferences(), CriteriaApiReferenceProvider.CriteriaAttributeReference.class, reference -> {
      final boolean badResolve = reference.resolve() == null;
      if (badResolve) {
        // MessageFormat fills the pattern's placeholder with the reference's canonical text, so
        // each unresolved name appears in its own message.
        final String message = MessageFormat.format(reference.getUnresolvedMessagePattern(), reference.getCanonicalText());
        // The highlight covers only the reference's range inside the literal, not the whole
        // string, and offers the reference's own quick fixes.
        holder.registerProblem(holder.getManager().createProblemDescriptor(reference.getElement(), reference.getRangeInElement(), message, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, isOnTheFly, reference.getQuickFixes()));
        // Returns false once a problem is reported, and true while references resolve.
        return false;
      }
      return true;
    });
  }

}
