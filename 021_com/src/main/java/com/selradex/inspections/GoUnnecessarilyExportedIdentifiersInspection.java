/*
 * Reports exported Go types, functions, methods, vars and consts that no file outside the
 * declaring package refers to, and offers to rename them to a lowercase name. Each visitor method
 * handles one kind of declaration, and they share the same filters: skip test files and non-public
 * names, and during on-the-fly highlighting skip elements too costly to search. An element that
 * passes the filters is checked with a reference search, and the problem is registered on its
 * identifier.
 */
package com.selradex.inspections;

import com.selradex.execution.testing.GoTestFinder;
import com.selradex.go.GoGotoSuperHandler;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoReferencesSearch;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.quickfix.GoRenameQuickFix;
import com.selradex.util.GoUtil;
import com.intellij.codeInsight.daemon.impl.quickfix.RenameElementFix;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.usageView.UsageViewUtil;

import org.jetbrains.annotations.NotNull;

public class GoUnnecessarilyExportedIdentifiersInspection extends GoInspectionBase {
  @Override
  protected @NotNull GoVisitor buildGoVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitTypeSpec(@NotNull GoTypeSpec o) {
        super.visitTypeSpec(o);
        // Only package-level types qualify; a type declared inside a block has a GoBlock ancestor
        // and is skipped.
        if (isCheapEnoughToSearch(o) && !GoTestFinder.isTestFile(o.getContainingFile()) && o.isPublic() &&
            PsiTreeUtil.getParentOfType(o, GoBlock.class) == null && !isUsedOutsidePackage(o)) {
          registerProblem(o);
        }
      }

      @Override
      public void visitFunctionOrMethodDeclaration(@NotNull GoFunctionOrMethodDeclaration o) {
        super.visitFunctionOrMethodDeclaration(o);
        // Methods for which a super method exists are never reported.
        if (isCheapEnoughToSearch(o) && !GoTestFinder.isTestFile(o.getContainingFile()) && o.isPublic() &&
            !(o instanceof GoMethodDeclaration && GoGotoSuperHandler.GoSuperMarkerProvider.hasSuperMethod(o)) &&
            !isUsedOutsidePackage(o)) {
          registerProblem(o);
        }
      }

      @Override
      public void visitVarOrConstDefinition(@NotNull GoVarOrConstDefinition o) {
        super.visitVarOrConstDefinition(o);
        // Only top-level vars and consts are checked; local definitions are skipped.
        if (isCheapEnoughToSearch(o) && !GoTestFinder.isTestFile(o.getContainingFile()) && o.isPublic() && GoPsiUtil.isTopLevelDeclaration(o) &&
            !isUsedOutsidePackage(o)) {
          registerProblem(o);
        }
      }

      private boolean isCheapEnoughToSearch(@NotNull GoNamedElement o) {
        // In batch runs every element is searched; the cost check only limits editor highlighting.
        return !holder.isOnTheFly() || GoInspectionUtil.isCheapEnoughToSearch(o);
      }

      private boolean isUsedOutsidePackage(@NotNull GoNamedElement o) {
        PsiFile file = o.getContainingFile();
        // forEach stops and returns false as soon as the processor returns false. For example, a
        // reference from a file that is not directly accessible from the declaring file stops the
        // search, and the method returns true.
        return !GoReferencesSearch.search(o, o.getUseScope()).forEach(candidate -> {
          // Lets a long reference search abort when highlighting is cancelled.
          ProgressManager.checkCanceled();
          PsiElement element = candidate.getElement();
          return GoUtil.isDirectlyAccessible(file, element.getContainingFile());
        });
      }

      private void registerProblem(@NotNull GoNamedElement o) {
        PsiElement identifier = o.getIdentifier();
        if (identifier == null) return;
        String description = o.getName();
        if (StringUtil.isEmpty(description)) return;
        // The name was only checked for emptiness; the message shows the element's kind text
        // instead. The second fix proposes the decapitalized name, e.g. "Parse" becomes "parse".
        description = UsageViewUtil.getType(o);
        holder.registerProblem(identifier, message("go.inspection.problem.unnecessarily.exported.element", description, REF),
                               ProblemHighlightType.GENERIC_ERROR_OR_WARNING, new GoRenameQuickFix(o),
                               new RenameElementFix(o, StringUtil.decapitalize(o.getName())));
      }
    };
  }
}
