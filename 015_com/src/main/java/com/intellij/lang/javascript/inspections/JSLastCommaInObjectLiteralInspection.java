/*
 * Reports a comma left after the last property of a JavaScript object literal and offers a single
 * fix that deletes it. Like the array inspection, it skips code detected as TypeScript or ES6.
 * Unlike that inspection, it has no unary-minus exemption and no special handling of empty
 * elements.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.highlighting.JSFixFactory;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

import org.jetbrains.annotations.NotNull;

public class JSLastCommaInObjectLiteralInspection extends JSInspection {

  @NotNull
  @Override
  protected JSElementVisitor createVisitor(final ProblemsHolder holder, LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSObjectLiteralExpression(JSObjectLiteralExpression node) {
        if (DialectDetector.isTypeScript(node) || DialectDetector.isES6(node)) return;
        final PsiElement child = findErrorNode(node);
        if (child != null) {
          holder.registerProblem(child, JavaScriptBundle.message("javascript.validation.message.unneeded.comma"),
                                 JSFixFactory.getInstance().removeASTNodeFix("javascript.validation.message.remove.unneeded.comma.fix", child));
        }
      }
    };
  }

  /**
   * Walks back from the literal's last child over whitespace and comment siblings. The first other
   * sibling is returned only if its AST node is a comma token.
   */
  public static PsiElement findErrorNode(JSObjectLiteralExpression node) {
    final PsiElement lastComma = node.getLastChild();

    PsiElement child = lastComma != null ? lastComma.getPrevSibling() : null;

    while (child instanceof PsiWhiteSpace || child instanceof PsiComment) {
      child = child.getPrevSibling();
    }

    ASTNode childNode;
    // For an empty literal such as { }, the walk reaches the opening brace, which is not a comma,
    // so nothing is reported.
    if (child == null || (childNode = child.getNode()) == null || childNode.getElementType() != JSTokenTypes.COMMA) {
      return null;
    }

    return child;
  }
}
