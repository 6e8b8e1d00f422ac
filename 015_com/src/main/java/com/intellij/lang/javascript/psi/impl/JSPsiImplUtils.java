package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.psi.PsiElement;

/**
 * Helpers of the JavaScript code model.
 */
public final class JSPsiImplUtils {
  private JSPsiImplUtils() {
  }

  /** Whether the element is a directive, such as "use strict": a statement of a string literal alone. */
  public static boolean isCompilerDirectiveStatement(PsiElement element) {
    ASTNode node = element.getNode();
    if (node == null || node.getElementType() != JSElementTypes.EXPRESSION_STATEMENT) return false;
    ASTNode literal = node.getFirstChildNode();
    if (literal == null || literal.getElementType() != JSStubElementTypes.LITERAL_EXPRESSION) return false;
    ASTNode token = literal.getFirstChildNode();
    if (token == null || !JSTokenTypes.STRING_LITERALS.contains(token.getElementType())) return false;
    ASTNode next = literal.getTreeNext();
    return next == null || next.getElementType() == JSTokenTypes.SEMICOLON;
  }
}
