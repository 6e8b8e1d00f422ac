// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.xml;

import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlElementType;

/** An attribute's value in a tree that the stand-in's builder made: its text between the quotes; as the host's, a host for injected languages. */
public class XmlAttributeValueImpl extends CompositePsiElement implements XmlAttributeValue, com.intellij.psi.PsiLanguageInjectionHost {
  public XmlAttributeValueImpl() {
    super(XmlElementType.XML_ATTRIBUTE_VALUE);
  }

  @Override
  public String getValue() {
    String text = getText();
    int start = !text.isEmpty() && (text.charAt(0) == '"' || text.charAt(0) == '\'') ? 1 : 0;
    int end = text.length() > start && text.charAt(text.length() - 1) == text.charAt(0) && start == 1 ? text.length() - 1 : text.length();
    return text.substring(start, end);
  }

  /** As the host's: the references that the registered contributors give it, and the DOM's where it is a DOM element's value. */
  @Override
  public com.intellij.psi.PsiReference[] getReferences() {
    return com.intellij.util.ArrayUtil.mergeArrays(com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry.getReferencesFromProviders(this),
                                                   com.intellij.util.xml.DomManager.getValueReferences(this));
  }

  @Override
  public void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof com.intellij.psi.XmlElementVisitor) ((com.intellij.psi.XmlElementVisitor)visitor).visitXmlAttributeValue(this);
    else visitor.visitElement(this);
  }
}
