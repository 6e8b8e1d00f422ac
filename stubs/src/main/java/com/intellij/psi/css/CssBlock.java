// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

/**
 * Every default here is inert: getText gives "", and declarations are never found, added or
 * removed.
 */
public interface CssBlock extends CssElement {

  default com.intellij.psi.PsiElement getRBrace() {
    return null;
  }

  default String getText() {
    return "";
  }


  default void removeDeclaration(com.intellij.psi.css.CssDeclaration p0) {
  }

  default CssDeclaration[] getDeclarations() {
    return new CssDeclaration[0];
  }

  default PsiElement getLBrace() {
    return null;
  }

  default CssDeclaration addDeclaration(String name, String value, CssDeclaration declarationAnchor) throws IncorrectOperationException {
    return null;
  }

  default CssDeclaration findDeclaration(String propertyName) {
    return null;
  }

  default CssDeclaration findDeclaration(String propertyName, boolean searchInShorthand) {
    return null;
  }
}
