// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** Visits an element and then its children, all the way down (walking the tree rather than recursing in the host). */
public class XmlRecursiveElementWalkingVisitor extends XmlElementVisitor {
  @Override
  public void visitElement(PsiElement element) {
    element.acceptChildren(this);
  }
}
