// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.xml;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.xml.XmlAttribute;

/** The reference of an attribute's name to what declares it (its descriptor's declaration). */
public class XmlAttributeReference implements com.intellij.psi.PsiPolyVariantReference {
  private final XmlAttribute myAttribute;

  public XmlAttributeReference(XmlAttribute attribute) {
    myAttribute = attribute;
  }

  @Override
  public PsiElement getElement() {
    return myAttribute;
  }

  /** The name, at the start of the attribute. */
  @Override
  public TextRange getRangeInElement() {
    String name = myAttribute.getName();
    return new TextRange(0, name == null ? 0 : name.length());
  }

  @Override
  public PsiElement resolve() {
    com.intellij.xml.XmlAttributeDescriptor descriptor = myAttribute.getDescriptor();
    return descriptor == null ? null : descriptor.getDeclaration();
  }

  @Override
  public String getCanonicalText() {
    return myAttribute.getName();
  }
}
