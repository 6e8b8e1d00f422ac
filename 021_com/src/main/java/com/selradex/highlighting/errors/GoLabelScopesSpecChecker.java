/*
 * Reports labels that nothing refers to, offering two fixes: rename the label to blank, or drop
 * the label while keeping its statement. check skips blank labels and searches for references
 * within the label's use scope. Only when none is found does it build one error with both fixes
 * attached. The nested fix rewrites the tree by replacing the labeled statement with the statement
 * it wraps.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.psi.GoLabelDefinition;
import com.selradex.psi.GoLabeledStatement;
import com.selradex.psi.GoReferencesSearch;
import com.selradex.psi.GoStatement;
import com.selradex.quickfix.GoRenameToBlankQuickFix;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoLabelScopesSpecChecker extends GoSpecCheckerBase<GoLabelDefinition> {

  public GoLabelScopesSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  protected void check(@NotNull GoLabelDefinition o) {
    if (o.isBlank()) return;
    // A single match proves the label is used, so only the first result is requested. null means
    // there are no references.
    if (GoReferencesSearch.search(o, o.getUseScope(), true).findFirst() == null) {
      GoInspectionMessage message = GoInspectionMessageWithI18n.message("go.inspection.unused.label.message", code(o));
      AnnotationBuilder annotation = myHolder.newErrorAnnotation(o, message);
      // withQuickFix returns the builder to continue with, so each result is reassigned before
      // create is called.
      annotation = withQuickFix(annotation, new GoRenameToBlankQuickFix(o), o, message);
      annotation = withQuickFix(annotation, new GoDeleteLabelStatementQuickFix(o.getName()), o, message);
      annotation.create();
    }
  }

  private static final class GoDeleteLabelStatementQuickFix implements LocalQuickFix {
    /**
     * The name is captured when the fix is built. It may be null, in which case getName falls back
     * to the family name.
     */
    private final String myLabelName;

    private GoDeleteLabelStatementQuickFix(@Nullable String labelName) {
      myLabelName = labelName;
    }

    @Override
    public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getName() {
      return myLabelName != null ? GoBundle.message("go.fix.delete.text", GoBundle.message("go.terms.label"), myLabelName)
                                 : getFamilyName();
    }

    @Override
    public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
      return GoBundle.message("go.fix.delete.name", GoBundle.message("go.terms.label"));
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      PsiElement element = descriptor.getPsiElement();
      // By the time the fix runs, the element may be stale or of another kind. Only a still-valid
      // label definition is rewritten.
      if (element instanceof GoLabelDefinition && element.isValid()) {
        PsiElement parent = element.getParent();
        if (parent instanceof GoLabeledStatement) {
          GoStatement innerStatement = ((GoLabeledStatement)parent).getStatement();
          if (innerStatement != null) {
            // `L: x++` becomes `x++`. If the labeled statement wraps nothing, the tree is left
            // unchanged.
            parent.replace(innerStatement);
          }
        }
      }
    }
  }
}
