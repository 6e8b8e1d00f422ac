/*
 * Drives a recursive descent: a parameter list, and each element whose element type is in the
 * pattern set, passes every child back through this same visitor. Names declared at any depth of
 * nesting therefore reach the subclass's own visit methods. Other elements arriving at
 * visitJSElement are not entered.
 */
package com.intellij.lang.javascript.psi.util;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.TokenSet;

/**
 * Visits the variables and parameters that a parameter list or a destructuring pattern declares, going into the nested
 * patterns ({@code function f({a, b: [c]})} gives a, c).
 */
public abstract class JSDestructuringVisitor extends JSElementVisitor {
  /**
   * The union covers destructuring elements, containers, and both property forms, so shorthand {a}
   * and full {b: [c]} are both entered.
   */
  private static final TokenSet PATTERNS = TokenSet.orSet(JSExtendedLanguagesTokenSetProvider.DESTRUCTURING_ELEMENTS,
                                                          JSElementTypes.DESTRUCTURING_CONTAINERS,
                                                          TokenSet.create(JSStubElementTypes.DESTRUCTURING_PROPERTY,
                                                                          JSStubElementTypes.DESTRUCTURING_SHORTHANDED_PROPERTY));

  @Override
  public void visitJSParameterList(JSParameterList node) {
    visitChildren(node);
  }

  @Override
  public void visitJSElement(JSElement node) {
    // Elements outside the set stop here, keeping the walk inside the patterns.
    if (PATTERNS.contains(node.getNode().getElementType())) visitChildren(node);
  }

  private void visitChildren(PsiElement element) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      child.accept(this);
    }
  }
}
