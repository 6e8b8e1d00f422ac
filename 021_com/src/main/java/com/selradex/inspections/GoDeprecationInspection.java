/*
 * Reports deprecated Go declarations that are still used, and marks each use of a deprecated
 * element. The visitor checks named elements by searching for remaining references. It checks
 * composite-literal keys, reference expressions and type reference expressions by resolving them
 * and testing isDeprecated on the target. Declarations get GENERIC_ERROR_OR_WARNING on their
 * identifier, and references get LIKE_DEPRECATED.
 */
package com.selradex.inspections;

import com.selradex.comments.GoCommentReference;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoFieldName;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoKey;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoReferenceExpressionBase;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoVisitor;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.usageView.UsageViewUtil;

import org.jetbrains.annotations.NotNull;

public class GoDeprecationInspection extends GoInspectionBase {
  @NotNull
  @Override
  protected GoVisitor buildGoVisitor(@NotNull final GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitNamedElement(@NotNull GoNamedElement o) {
        // Public elements are checked only when GoInspectionUtil.isCheapEnoughToSearch allows it;
        // non-public elements are checked without that test.
        if (o.isPublic() && !GoInspectionUtil.isCheapEnoughToSearch(o)) return;
        PsiElement identifier = o.getIdentifier();
        // The reference search in isUnused runs only after the identifier and deprecation tests
        // pass, because && short-circuits.
        if (identifier != null && o.isDeprecated() && !isUnused(o)) {
          String elementType = UsageViewUtil.getType(o);
          GoInspectionMessage message = message("go.inspection.problem.deprecated.is.still.used", elementType);
          holder.registerProblem(identifier, message, ProblemHighlightType.GENERIC_ERROR_OR_WARNING);
        }
      }

      // Functions use GoInspectionUtil.isUnused. Any other element counts as unused when no
      // reference is found once references from comments are filtered out, so a mention in a
      // comment alone is not a use.
      private boolean isUnused(@NotNull GoNamedElement o) {
        return o instanceof GoFunctionDeclaration ?
               GoInspectionUtil.isUnused((GoFunctionDeclaration)o) :
               ReferencesSearch.search(o).filtering(it -> !(it instanceof GoCommentReference)).findFirst() == null;
      }

      @Override
      public void visitKey(@NotNull GoKey o) {
        super.visitKey(o);
        GoFieldName name = o.getFieldName();
        PsiReference reference = name != null ? name.getReference() : null;
        PsiElement element = reference != null ? reference.resolve() : null;
        // Each step may yield null (no field name, no reference, nothing resolved), and that
        // silently skips the key; the problem covers the whole key, not just the name.
        if (element instanceof GoNamedElement && ((GoNamedElement)element).isDeprecated()) {
          holder.registerProblem(o, message("go.inspection.problem.reference.is.deprecated", REF), ProblemHighlightType.LIKE_DEPRECATED);
        }
      }

      @Override
      public void visitReferenceExpression(@NotNull GoReferenceExpression o) {
        checkReferenceExpression(o);
      }

      @Override
      public void visitTypeReferenceExpression(@NotNull GoTypeReferenceExpression o) {
        checkReferenceExpression(o);
      }

      // Both reference kinds share this check, and only the identifier is highlighted, not the
      // qualifier.
      private void checkReferenceExpression(@NotNull GoReferenceExpressionBase o) {
        PsiElement resolve = o.resolve();
        if (resolve instanceof GoNamedElement && ((GoNamedElement)resolve).isDeprecated()) {
          holder.registerProblem(o.getIdentifier(), message("go.inspection.problem.reference.is.deprecated", REF), ProblemHighlightType.LIKE_DEPRECATED);
        }
      }
    };
  }
}
