// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

/** A reference from an attribute value (or the range of it given): its text is the value. */
public abstract class BasicAttributeValueReference implements PsiReference {
  protected PsiElement myElement;
  protected TextRange myRange;

  public BasicAttributeValueReference(PsiElement element) {
    this(element, ElementManipulators.getValueTextRange(element));
  }

  public BasicAttributeValueReference(PsiElement element, int offset) {
    this(element, new TextRange(offset, Math.max(offset, element.getTextLength() - offset)));
  }

  public BasicAttributeValueReference(PsiElement element, TextRange range) {
    myElement = element;
    myRange = range;
  }

  @Override
  public PsiElement getElement() {
    return myElement;
  }

  @Override
  public TextRange getRangeInElement() {
    return myRange;
  }

  @Override
  public String getCanonicalText() {
    String text = myElement.getText();
    return myRange.getEndOffset() <= text.length() ? myRange.substring(text) : "";
  }

  @Override
  public boolean isReferenceTo(PsiElement element) {
    return element != null && element.getManager().areElementsEquivalent(element, resolve());
  }
}
