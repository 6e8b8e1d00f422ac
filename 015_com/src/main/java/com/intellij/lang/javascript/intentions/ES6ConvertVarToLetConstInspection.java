/*
 * Reports each `var` keyword in dialects that support let definitions, skipping statements marked
 * export or declare. In batch runs, or emulated batch in unit tests, one fix is attached that
 * carries the batch and conservative flags. In the editor it offers a const fix and a let fix, or
 * only let when canBeConst rejects the statement, with both fixes forced when the inspection runs
 * at information level.
 */
package com.intellij.lang.javascript.intentions;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ES6ConvertVarToLetConstInspection extends ES6ConvertVarToLetConstInspectionBase {
  @NotNull
  @Override
  protected PsiElementVisitor createVisitor(@NotNull ProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSVarStatement(@NotNull final JSVarStatement node) {
        if (!DialectDetector.hasFeature(node, JSLanguageFeature.LET_DEFINITIONS)) {
          return;
        }
        ASTNode varNode = node.getNode().findChildByType(JSTokenTypes.VAR_KEYWORD);
        if (varNode == null || !isAvailableForStatement(node)) {
          return;
        }
        // `&&` binds tighter than `||`: it is a batch run when the holder is not on-the-fly, or
        // when myEmulateBatch is set in unit-test mode.
        boolean isBatch = !holder.isOnTheFly() || myEmulateBatch && ApplicationManager.getApplication().isUnitTestMode();
        if (isBatch) {
          // No variant is forced here, and the conservative option from the base class is passed
          // along.
          final ES6ConvertVarToLetConstQuickFix fix =
            new ES6ConvertVarToLetConstQuickFix(node).setInBatch(true).setConservative(myConservativeOption);
          holder
            .registerProblem(varNode.getPsi(), JavaScriptBundle.message("js.convert.var.to.let.or.const.inspection.text"), fix);
        }
        else {
          // True at information level, or when myEmulateDoNotShow is set in unit tests; every
          // editor fix gets this value as its force flag.
          boolean asIntention = checkHighlightLevel(node);
          final LocalQuickFix[] fixes;
          // The const variant (forceVariant(true)) is added only when canBeConst accepts the
          // statement; the let variant is present in both branches.
          if (!ES6ConvertVarToLetConstQuickFix.canBeConst(node, true, false)) {
            fixes = new LocalQuickFix[]{new ES6ConvertVarToLetConstQuickFix(node).forceVariant(false).setForceFix(asIntention)};
          }
          else {
            fixes = new LocalQuickFix[]{
              new ES6ConvertVarToLetConstQuickFix(node).forceVariant(true).setForceFix(asIntention),
              new ES6ConvertVarToLetConstQuickFix(node).forceVariant(false).setForceFix(asIntention)};
          }
          holder
            .registerProblem(varNode.getPsi(), JavaScriptBundle.message("js.convert.var.to.let.or.const.inspection.text"), fixes);
        }
      }
    };
  }
}
