/*
 * Reports array literals that contain an elision, an empty slot between commas, and offers either
 * to delete the extra comma or to fill the slot with undefined. The visitor walks the literal's
 * direct children. For each child it skips whitespace and comments to find the next meaningful
 * sibling, and it reports each empty element that is followed by a comma.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.highlighting.JSFixFactory;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.util.JSDestructuringUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSConsecutiveCommasInArrayLiteralInspection extends JSInspection {

  @NotNull
  @Override
  protected PsiElementVisitor createVisitor(@NotNull final ProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new JSElementVisitor() {

      @Override
      public void visitJSArrayLiteralExpression(JSArrayLiteralExpression node) {
        // Destructuring targets are skipped, since there an empty slot skips an element of the
        // assigned array.
        if (JSDestructuringUtil.parentIsDestructuringAssignmentLHS(node)) return;
        PsiElement child = node.getFirstChild();
        while(null != child) {
          PsiElement nextSibling = child.getNextSibling();
          // Whitespace and comments are not elements, so they are skipped both for the check and
          // when the walk advances.
          while(nextSibling instanceof PsiWhiteSpace || nextSibling instanceof PsiComment) {
            nextSibling = nextSibling.getNextSibling();
          }

          // The last meaningful child has no successor and is never reported.
          if (null != nextSibling) {
            final ASTNode astNode = child.getNode();
            if (astNode.getElementType() != JSElementTypes.EMPTY_EXPRESSION) {
              child = nextSibling;
              continue;
            }

            // Searches the raw AST forward, whitespace included, for the comma that ends the empty
            // slot. Without one, the slot is not reported and the walk moves on.
            ASTNode candidate = astNode.getTreeNext();
            while(null != candidate && candidate.getElementType() != JSTokenTypes.COMMA) {
              candidate = candidate.getTreeNext();
            }
            if (null == candidate) {
              child = nextSibling;
              continue;
            }

            // The range runs from the empty element to one character past the start of the next
            // meaningful sibling. The first fix removes the nodes from the empty element through
            // the found comma, and the second fills the slot.
            holder.registerProblem(node, new TextRange(child.getStartOffsetInParent(),
                                                       nextSibling.getStartOffsetInParent()+1),
                                   JavaScriptBundle.message("js.consecutive.commas.in.array.literal.inspection.message"),
                                   JSFixFactory.getInstance().removeASTNodeFix("javascript.validation.message.remove.unneeded.comma.fix",
                                                                               false, astNode.getPsi(), candidate.getPsi()),
                                   new InsertUndefinedFix(child));
          }
          child = nextSibling;
        }
      }
    };
  }

  /**
   * Replaces an empty array element with the expression undefined, so the array keeps its length
   * and indexes, e.g. [1,,2] becomes [1,undefined,2].
   */
  public static class InsertUndefinedFix extends LocalQuickFixAndIntentionActionOnPsiElement {
    protected InsertUndefinedFix(@Nullable PsiElement element) {
      super(element);
    }

    @Override
    public void invoke(@NotNull Project project, @NotNull PsiFile file, @Nullable Editor editor,
                       @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
      replaceWithUndefined(startElement);
    }

    public static PsiElement replaceWithUndefined(@NotNull PsiElement startElement) {
      // Returns the element that replace put into the tree, not the original element.
      return startElement.replace(JSPsiElementFactory.createJSExpression("undefined", startElement));
    }

    @NotNull
    @Override
    public String getText() {
      return JavaScriptBundle.message("js.consecutive.commas.in.array.literal.inspection.insert.undefined");
    }

    @NotNull
    @Override
    public String getFamilyName() {
      // The family name matches the text because the fix has no variants.
      return getText();
    }
  }
}
