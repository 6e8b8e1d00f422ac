// Stand-in for the host platform: only what the parts call.
package com.intellij.structuralsearch.impl.matcher;

import com.intellij.psi.PsiElement;
import com.intellij.psi.XmlElementVisitor;

/** Matches XML pattern elements: a leaf by its text, else its children pairwise. */
public class XmlMatchingVisitor extends XmlElementVisitor {
  private final GlobalMatchingVisitor myMatchingVisitor;

  public XmlMatchingVisitor(GlobalMatchingVisitor matchingVisitor) {
    myMatchingVisitor = matchingVisitor;
  }

  @Override
  public void visitElement(PsiElement element) {
    PsiElement other = myMatchingVisitor.getElement();
    myMatchingVisitor.setResult(element.getFirstChild() == null ? myMatchingVisitor.matchText(element, other) : myMatchingVisitor.matchSons(element, other));
  }
}
