/*
 * Inspection that reports unresolved query references in language injection hosts, such as string
 * literals. The visitor maps each host to a UAST expression and checks it only if it matches the
 * query or query parameter patterns. At most one problem is reported per host, built from the
 * first QueryRelatedReference found and its own message pattern and quick fixes.
 */
package com.intellij.jpa.highlighting;

import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.JpaQueryParameterReferenceProvider;
import com.intellij.jpa.JpaQueryReferenceProvider;
import com.intellij.jpa.inspections.AbstractUastJpaInspection;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.patterns.uast.UastPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiReference;

import java.text.MessageFormat;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.UExpression;
import org.jetbrains.uast.UastContextKt;

public class JpaQueryApiInspection extends AbstractUastJpaInspection {
  /**
   * JpaValidatorBase uses this value to drop this inspection from the compile-time validation set.
   */
  @NonNls
  public static final String SHORT_NAME = "JpaQueryApiInspection";

  @NotNull
  @Override
  public String getDisplayName() {
    return JpaMessages.message("inspection.javaee.persistence.query.display.name");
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
    return new PsiElementVisitor() {

      @Override
      public void visitElement(PsiElement element) {
        // Only injection hosts can carry the query references checked below.
        if (!(element instanceof PsiLanguageInjectionHost)) return;
        // Elements with no UAST expression form are skipped.
        final UExpression uElement = UastContextKt.toUElement(element, UExpression.class);
        if (uElement == null) return;
        checkQueryApiReferences(uElement, element, holder, isOnTheFly);
      }

    };
  }

  private static void checkQueryApiReferences(UExpression literal, PsiElement host, ProblemsHolder holder, boolean onTheFly) {
    // The literal is checked only if it matches at least one of the two pattern sets, each tested
    // against this same host element.
    if (!JpaQueryReferenceProvider.ALL_PATTERNS.accepts(literal, UastPatterns.withRequestedPsi(host)) &&
        !JpaQueryParameterReferenceProvider.ALL_PATTERNS.accepts(literal, UastPatterns.withRequestedPsi(host))) return;

    final PsiReference[] references = host.getReferences();
    // Only the first reference of this type in the host is considered.
    final JpaQueryReferenceProvider.QueryRelatedReference unresolvedReference =
      JpaUtil.findReferenceOfType(references, JpaQueryReferenceProvider.QueryRelatedReference.class);

    // True only when such a reference exists and resolves to null.
    final boolean hasUnresolvedPackage = unresolvedReference != null && unresolvedReference.resolve() == null;

    if (hasUnresolvedPackage) {
      // The reference's canonical text fills the {0} slot of its pattern.
      String message = MessageFormat.format(unresolvedReference.getUnresolvedMessagePattern(), unresolvedReference.getCanonicalText());
      // The problem covers only the reference's range within its element and carries the
      // reference's own quick fixes.
      ProblemDescriptor problemDescriptor = holder.getManager()
        .createProblemDescriptor(unresolvedReference.getElement(), unresolvedReference.getRangeInElement(),
                                 message, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly,
                                 unresolvedReference.getQuickFixes());
      holder.registerProblem(problemDescriptor);
    }
  }
}
