// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.xml;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlElementType;
import com.intellij.psi.xml.XmlTag;

/** An attribute in a tree that the stand-in's builder made: its name token and its value element. */
public class XmlAttributeImpl extends CompositePsiElement implements XmlAttribute {
  public XmlAttributeImpl() {
    super(XmlElementType.XML_ATTRIBUTE);
  }

  @Override
  public String getName() {
    PsiElement first = getFirstChild();
    return first == null ? "" : first.getText();
  }

  /** Its name without the prefix. */
  @Override
  public String getLocalName() {
    String name = getName();
    return name.substring(name.indexOf(':') + 1);
  }

  @Override
  public XmlAttributeValue getValueElement() {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof XmlAttributeValue) return (XmlAttributeValue)child;
    }
    return null;
  }

  @Override
  public String getValue() {
    XmlAttributeValue value = getValueElement();
    return value == null ? null : value.getValue();
  }

  @Override
  public XmlTag getParent() {
    PsiElement parent = super.getParent();
    return parent instanceof XmlTag ? (XmlTag)parent : null;
  }

  /** As the host's: the descriptor that its tag's descriptor gives for it. */
  @Override
  public com.intellij.xml.XmlAttributeDescriptor getDescriptor() {
    XmlTag tag = getParent();
    com.intellij.xml.XmlElementDescriptor descriptor = tag == null ? null : tag.getDescriptor();
    return descriptor == null ? null : descriptor.getAttributeDescriptor(getName(), tag);
  }

  @Override
  public void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof com.intellij.psi.XmlElementVisitor) ((com.intellij.psi.XmlElementVisitor)visitor).visitXmlAttribute(this);
    else visitor.visitElement(this);
  }
}
