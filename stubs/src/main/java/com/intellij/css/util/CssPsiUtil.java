// Stand-in for the host platform: only what the parts call.
package com.intellij.css.util;

import com.intellij.psi.PsiElement;

import com.intellij.lang.Language;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.css.CssDeclaration;

public class CssPsiUtil {

  public static com.intellij.lang.Language getStylesheetLanguage(com.intellij.psi.PsiElement p0) {
    return null;
  }

  /**
   * Always null in this stub, whereas the plugin's method looks up the block's declaration of the
   * named property.
   */
  public static CssDeclaration findDeclaration(com.intellij.psi.css.CssBlock p0, java.lang.String p1, boolean p2) {
    return null;
  }

  public static String getTokenText(com.intellij.psi.PsiElement p0) {
    return p0 == null ? "" : p0.getText();
  }

  /** Puts a token of the token's type and the new text in the token's place. */
  public static void replaceToken(com.intellij.psi.PsiElement token, String newText) {
    com.intellij.lang.ASTNode node = token.getNode();
    com.intellij.lang.ASTNode parent = node == null ? null : node.getTreeParent();
    if (parent != null) parent.replaceChild(node, new com.intellij.psi.impl.source.tree.LeafPsiElement(node.getElementType(), newText));
  }

  /**
   * Null in this stub, whereas the plugin's method gives the text range of the declaration's
   * value.
   */
  public static TextRange getValueTextRange(com.intellij.psi.css.CssDeclaration p0) {
    return null;
  }

  public static int hashCodeForElement(com.intellij.psi.PsiElement p0) {
    return 0;
  }


  public static TextRange getValueTextRange(com.intellij.psi.css.CssMediaFeature p0) {
    return null;
  }


  public static String getDeclarationsTerminatorFromContext(com.intellij.psi.PsiElement p0) {
    return "";
  }

  public static PsiElement findToken(com.intellij.psi.css.CssClass p0, com.intellij.psi.tree.IElementType p1) {
    return null;
  }

  public static PsiElement findToken(com.intellij.psi.css.CssCustomMixin p0, com.intellij.psi.tree.IElementType p1) {
    return null;
  }

  public static com.intellij.psi.PsiElement findToken(com.intellij.psi.css.CssDeclaration p0, com.intellij.psi.tree.TokenSet p1) {
    return findToken((com.intellij.psi.PsiElement)p0, p1);
  }

  /** The element's first child of one of the types. */
  public static com.intellij.psi.PsiElement findToken(com.intellij.psi.PsiElement element, com.intellij.psi.tree.TokenSet types) {
    for (PsiElement child = element == null ? null : element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNode() != null && types.contains(child.getNode().getElementType())) return child;
    }
    return null;
  }
}
