package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.psi.PsiElement;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * The base of the inspections that check a query as the database would refuse it: a visitor for the dialect (none
 * where the check does not apply), told whether it runs in the query validation pass, that reports issues.
 */
public abstract class SqlQueryValidatorInspectionBase extends SqlInspectionBase {
  protected abstract @Nullable Visitor createVisitor(@NotNull SqlLanguageDialectEx dialect,
                                                     @NotNull InspectionManager manager,
                                                     @NotNull List<ProblemDescriptor> result,
                                                     boolean onTheFly,
                                                     boolean isQueryValidationPass);

  /** As an inspection of the file, not in the query validation pass. */
  @Override
  protected @Nullable SqlAnnotationVisitor createAnnotationVisitor(@NotNull SqlLanguageDialectEx dialect,
                                                                   @NotNull InspectionManager manager,
                                                                   @NotNull List<ProblemDescriptor> result,
                                                                   boolean onTheFly) {
    return createVisitor(dialect, manager, result, onTheFly, false);
  }

  public static class Visitor extends SqlAnnotationVisitor {
    protected final boolean myOnTheFly;
    protected final boolean myQueryValidationPass;

    public Visitor(@NotNull InspectionManager manager, @NotNull SqlLanguageDialectEx dialect,
                   @NotNull List<ProblemDescriptor> result, boolean onTheFly, boolean isQueryValidationPass) {
      super(manager, dialect, result);
      myOnTheFly = onTheFly;
      myQueryValidationPass = isQueryValidationPass;
    }

    /** Reports an issue on the element: an error in the query validation pass, else a warning. */
    protected void reportIssue(@NotNull PsiElement element, @NotNull String message) {
      ProblemHighlightType type = myQueryValidationPass ? ProblemHighlightType.GENERIC_ERROR : ProblemHighlightType.GENERIC_ERROR_OR_WARNING;
      addDescriptor(myManager.createProblemDescriptor(element, message, (LocalQuickFix)null, type, myOnTheFly));
    }
  }
}
