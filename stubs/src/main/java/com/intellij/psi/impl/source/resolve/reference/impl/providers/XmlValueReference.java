// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.xml.XmlTag;

/** A reference from the text of a tag's value. */
public class XmlValueReference implements PsiReference {
  protected final XmlTag myTag;

  protected XmlValueReference(XmlTag tag) {
    myTag = tag;
  }

  @Override
  public PsiElement getElement() {
    return myTag;
  }

  @Override
  public TextRange getRangeInElement() {
    return ElementManipulators.getValueTextRange(myTag);
  }

  @Override
  public String getCanonicalText() {
    return myTag.getValue().getText().trim();
  }

  protected void replaceContent(String str) throws com.intellij.util.IncorrectOperationException {
    myTag.getValue().setText(str);
  }
}
