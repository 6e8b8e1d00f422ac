// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.xml;

import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceService;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlElement;

/** An attribute element that the index may keep as a stub: its name is the text before {@code =}. */
public class XmlStubBasedAttributeBase<StubT extends StubElement> extends StubBasedPsiElementBase<StubT> implements XmlAttribute {
  public XmlStubBasedAttributeBase(StubT stub, IStubElementType<? extends StubT, ?> nodeType) {
    super(stub, nodeType);
  }

  public XmlStubBasedAttributeBase(ASTNode node) {
    super(node);
  }

  /** The tag the attribute is written in. */
  @Override
  public com.intellij.psi.xml.XmlTag getParent() {
    PsiElement parent = super.getParent();
    return parent instanceof com.intellij.psi.xml.XmlTag ? (com.intellij.psi.xml.XmlTag)parent : null;
  }

  /** The node of the name: the attribute's first child. */
  private ASTNode getNameNode() {
    ASTNode node = getNode();
    return node == null ? null : node.getFirstChildNode();
  }

  @Override
  public String getName() {
    ASTNode name = getNameNode();
    return name == null ? "" : name.getText();
  }

  /** The element of the name where it is an XML element, else null. */
  public XmlElement getNameElement() {
    ASTNode name = getNameNode();
    PsiElement psi = name == null ? null : name.getPsi();
    return psi instanceof XmlElement ? (XmlElement)psi : null;
  }

  /** As the host's attributes: the value child, and its value (null where the attribute has none). */
  @Override
  public com.intellij.psi.xml.XmlAttributeValue getValueElement() {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof com.intellij.psi.xml.XmlAttributeValue) return (com.intellij.psi.xml.XmlAttributeValue)child;
    }
    return null;
  }

  @Override
  public String getValue() {
    com.intellij.psi.xml.XmlAttributeValue value = getValueElement();
    return value == null ? null : value.getValue();
  }

  /** The name's prefix before {@code :}, "" for none. */
  public String getNamespacePrefix() {
    String name = getName();
    int colon = name.indexOf(':');
    return colon < 0 ? "" : name.substring(0, colon);
  }

  @Override
  public String getLocalName() {
    String name = getName();
    return name.substring(name.indexOf(':') + 1);
  }

  public PsiReference[] getReferences(PsiReferenceService.Hints hints) {
    return ReferenceProvidersRegistry.getReferencesFromProviders(this, hints);
  }

  /** What the attribute hands its edits to. */
  protected XmlAttributeDelegate createDelegate() {
    return new XmlStubBasedAttributeBaseDelegate(this);
  }

  /** The delegate of an attribute of this kind. */
  protected static class XmlStubBasedAttributeBaseDelegate extends XmlAttributeDelegate {
    protected XmlStubBasedAttributeBaseDelegate(XmlAttribute attribute) {
      super(attribute);
    }
  }
}
