// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.xml;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

/** The reference of a tag's name, in its opening or its closing part, to the tag's declaration. */
public class TagNameReference implements PsiReference {
  protected final boolean myStartTagFlag;
  private final ASTNode myNameElement;

  public TagNameReference(ASTNode nameElement, boolean startTagFlag) {
    myNameElement = nameElement;
    myStartTagFlag = startTagFlag;
  }

  /** The tag whose name it is. */
  @Override
  public PsiElement getElement() {
    ASTNode parent = myNameElement.getTreeParent();
    return parent != null ? parent.getPsi() : myNameElement.getPsi();
  }

  @Override
  public TextRange getRangeInElement() {
    PsiElement element = getElement();
    int start = myNameElement.getTextRange().getStartOffset() - element.getTextRange().getStartOffset();
    return new TextRange(start, start + myNameElement.getTextLength());
  }

  @Override
  public String getCanonicalText() {
    return myNameElement.getText();
  }

  public ASTNode getNameElement() {
    return myNameElement;
  }

  public boolean isStartTagFlag() {
    return myStartTagFlag;
  }
}
