/*
 * Reports a comma that directly follows the last element of a JavaScript array literal and offers
 * a fix that deletes it. Whitespace and comments before the literal's last child are ignored when
 * looking for the comma. The visitor finds the comma with findErrorNode, skips TypeScript and ES6
 * code, and picks one of two fixes based on what precedes the comma. When the comma follows an
 * empty element, RemoveCommaAndInsertUndefined fills that element first, then runs findErrorNode
 * again on the changed tree before deleting the comma.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.highlighting.JSFixFactory;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Checks for the existence of a comma after the last element in an array literal
 */
public class JSLastCommaInArrayLiteralInspection extends JSInspection {

  @Override
  @NotNull
  protected JSElementVisitor createVisitor(final ProblemsHolder holder, LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSArrayLiteralExpression(final JSArrayLiteralExpression node) {
        // Code detected as TypeScript or ES6 returns before any lookup, so a trailing comma there
        // is never reported.
        if (DialectDetector.isTypeScript(node) || DialectDetector.isES6(node)) return;
        final PsiElement child = findErrorNode(node);
        if (child != null) {
          // The unary-minus exemption applies only outside ActionScript, so in ActionScript such
          // an array is still reported.
          if (!DialectDetector.isActionScript(node)) {
            JSPrefixExpression prefix = ObjectUtils.tryCast(node.getParent(), JSPrefixExpression.class);
            // arrays under a unary minus are not reported
            if (prefix != null && prefix.getOperationSign() == JSTokenTypes.MINUS) return;
          }
          ASTNode prev = TreeUtil.skipWhitespaceAndComments(child.getNode().getTreePrev(), false);
          LocalQuickFixAndIntentionActionOnPsiElement fix;

          // An empty expression here means the last slot is itself empty, as in [1,,]. Deleting
          // only the final comma would leave [1,], which still ends in a comma, so the slot is
          // filled before the comma goes.
          if (prev != null && prev.getElementType() == JSElementTypes.EMPTY_EXPRESSION) {
            fix = new RemoveCommaAndInsertUndefined(prev.getPsi());
          }
          else {
            fix =
              JSFixFactory.getInstance().removeASTNodeFix("javascript.validation.message.remove.unneeded.comma.fix", child);
          }
          holder.registerProblem(child, JavaScriptBundle.message("javascript.validation.message.unneeded.comma"), fix);
        }
      }
    };
  }

  private static class RemoveCommaAndInsertUndefined extends LocalQuickFixAndIntentionActionOnPsiElement {
    protected RemoveCommaAndInsertUndefined(@Nullable PsiElement element) {
      super(element);
    }

    @Override
    public void invoke(@NotNull Project project,
                       @NotNull PsiFile file,
                       @Nullable Editor editor,
                       @NotNull PsiElement startElement,
                       @NotNull PsiElement endElement) {
      // The element returned here, not startElement, is used from now on, because the replacement
      // changes the tree.
      final PsiElement insertElement = JSConsecutiveCommasInArrayLiteralInspection.InsertUndefinedFix.replaceWithUndefined(startElement);
      PsiElement parent = insertElement.getParent();
      if (parent instanceof JSArrayLiteralExpression) {
        // The comma is looked up again in the changed array. If the new element's parent is not an
        // array literal, nothing is removed.
        PsiElement comma = findErrorNode(((JSArrayLiteralExpression)parent));

        assert comma != null;
        JSFixFactory.getInstance().removeASTNodeFix("javascript.validation.message.remove.unneeded.comma.fix", comma).
          invoke(project,file,editor,comma, comma);
      }
    }

    @Override
    @NotNull
    public String getText() {
      return JavaScriptBundle.message("javascript.validation.message.remove.unneeded.comma.fix");
    }

    @Override
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    public String getFamilyName() {
      // The family name reuses the same message as the text, which is also the key of the plain
      // comma-removal fix.
      return getText();
    }
  }

  @Nullable
  public static PsiElement findErrorNode(@NotNull JSArrayLiteralExpression node) {
    final PsiElement lastComma = node.getLastChild();

    PsiElement child = lastComma != null ? lastComma.getPrevSibling() : null;

    if (child == null) {
      return null;
    }

    // The skip starts at the sibling itself and moves backward because the flag is false. The
    // sibling is therefore checked directly when it is not whitespace or a comment.
    ASTNode childNode = TreeUtil.skipWhitespaceAndComments(child.getNode(), false);

    if (childNode != null && childNode.getElementType() == JSTokenTypes.COMMA) {
      return childNode.getPsi();
    }
    return null;
  }
}
