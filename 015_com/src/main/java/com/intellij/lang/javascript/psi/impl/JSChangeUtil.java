package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.psi.PsiElement;

/**
 * Changes of the JavaScript tree: elements added next to others and statements replaced.
 */
public final class JSChangeUtil {
  private JSChangeUtil() {
  }

  /** Adds a copy of the element to the parent before the anchor (at the end for no anchor), and gives the copy. */
  public static PsiElement doAddBefore(PsiElement parent, PsiElement element, PsiElement anchor) {
    ASTNode copy = element.getNode().copyElement();
    parent.getNode().addChild(copy, anchor == null ? null : anchor.getNode());
    return copy.getPsi();
  }

  /** Adds a copy of the element to the parent after the anchor (at the start for no anchor), and gives the copy. */
  public static PsiElement doAddAfter(PsiElement parent, PsiElement element, PsiElement anchor) {
    ASTNode before = anchor == null ? parent.getNode().getFirstChildNode() : anchor.getNode().getTreeNext();
    ASTNode copy = element.getNode().copyElement();
    parent.getNode().addChild(copy, before);
    return copy.getPsi();
  }

  public static JSStatement replaceStatement(JSStatement statement, JSStatement with) {
    return (JSStatement)JSElementImpl.replaceInParent(statement, with);
  }
}
