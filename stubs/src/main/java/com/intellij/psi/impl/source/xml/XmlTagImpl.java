// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.xml;

import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;

import java.util.HashMap;
import java.util.Map;

public class XmlTagImpl extends CompositeElement implements XmlTag {
  private String myName = "";
  private final Map<String, String> myAttributes = new java.util.LinkedHashMap<>();

  public XmlTagImpl(IElementType type) {
    super(type);
  }

  /** The tag keeps its name and attribute values for their getters. */
  @Override
  public String getName() {
    return myName;
  }

  @Override
  public String getLocalName() {
    return myName.isEmpty() ? null : myName.substring(myName.indexOf(':') + 1);
  }

  public com.intellij.psi.PsiElement setName(String name) {
    myName = name;
    return this;
  }

  @Override
  public String getAttributeValue(String qname) {
    return myAttributes.get(qname);
  }

  @Override
  public com.intellij.psi.xml.XmlAttribute setAttribute(String qname, String value) {
    if (value == null) myAttributes.remove(qname);
    else myAttributes.put(qname, value);
    return null;
  }

  /** The kept attributes, each writing its value back to the tag. */
  @Override
  public com.intellij.psi.xml.XmlAttribute[] getAttributes() {
    return myAttributes.keySet().stream().map(Attribute::new).toArray(com.intellij.psi.xml.XmlAttribute[]::new);
  }

  @Override
  public com.intellij.psi.xml.XmlAttribute getAttribute(String qname) {
    return myAttributes.containsKey(qname) ? new Attribute(qname) : null;
  }

  private final class Attribute implements com.intellij.psi.xml.XmlAttribute {
    private final String myAttributeName;

    Attribute(String name) {
      myAttributeName = name;
    }

    @Override
    public String getName() {
      return myAttributeName;
    }

    @Override
    public String getLocalName() {
      return myAttributeName.substring(myAttributeName.indexOf(':') + 1);
    }

    @Override
    public String getValue() {
      return myAttributes.get(myAttributeName);
    }

    @Override
    public void setValue(String value) {
      setAttribute(myAttributeName, value);
    }

    @Override
    public XmlTag getParent() {
      return XmlTagImpl.this;
    }
  }

  @Override
  public String getText() {
    return getTreePlace() == null ? "" : getTreePlace().getText();
  }

  /** In a tree that the stand-in's builder made, the element of its place's first child. */
  @Override
  public com.intellij.psi.PsiElement getFirstChild() {
    com.intellij.lang.ASTNode child = getTreePlace() == null ? null : getTreePlace().getFirstChildNode();
    return child == null ? null : child.getPsi();
  }

  /** In a tree that the stand-in's builder made, the file at the top. */
  @Override
  public com.intellij.psi.PsiFile getContainingFile() {
    com.intellij.psi.PsiElement parent = getParent();
    return parent == null ? null : parent instanceof com.intellij.psi.PsiFile ? (com.intellij.psi.PsiFile)parent : parent.getContainingFile();
  }

  @Override
  public com.intellij.openapi.project.Project getProject() {
    com.intellij.psi.PsiFile file = getContainingFile();
    return file == null ? null : file.getProject();
  }

  /** The language of its file, as for the host's elements of a page. */
  @Override
  public com.intellij.lang.Language getLanguage() {
    com.intellij.psi.PsiFile file = getTreePlace() == null ? null : getContainingFile();
    return file == null ? null : file.getLanguage();
  }

  /** In a tree that the stand-in's builder made, the element of its place's parent. */
  @Override
  public com.intellij.psi.PsiElement getParent() {
    com.intellij.lang.ASTNode parent = getTreePlace() == null ? null : getTreePlace().getTreeParent();
    return parent == null ? null : parent.getPsi();
  }

  @Override
  public com.intellij.psi.PsiElement getNextSibling() {
    com.intellij.lang.ASTNode next = getTreePlace() == null ? null : getTreePlace().getTreeNext();
    return next == null ? null : next.getPsi();
  }

  @Override
  public int getTextLength() {
    return getText().length();
  }

  @Override
  public com.intellij.openapi.util.TextRange getTextRange() {
    return new com.intellij.openapi.util.TextRange(0, getTextLength());
  }

  public boolean hasNamespaceDeclarations() {
    return false;
  }

  public XmlTag createChildTag(String localName, String namespace, String bodyText, boolean enforceNamespacesDeep) {
    return null;
  }

  public String getNamespaceByPrefix(String prefix) {
    return "";
  }

  public String[] knownNamespaces() {
    return new String[0];
  }

  public String getPrefixByNamespace(String namespace) {
    return null;
  }

  public XmlNSDescriptor getNSDescriptor(String namespace, boolean strict) {
    return null;
  }

  public XmlElementDescriptor getDescriptor() {
    return null;
  }

  public Map<String, String> getLocalNamespaceDeclarations() {
    return new HashMap<>();
  }

  public com.intellij.psi.xml.XmlTagChild getNextSiblingInTag() {
    return null;
  }

  protected XmlTagDelegate createDelegate() {
    return new XmlTagImplDelegate();
  }

  protected class XmlTagImplDelegate extends XmlTagDelegate {
    public XmlTagImplDelegate() {
      super(XmlTagImpl.this);
    }

    public XmlTagImplDelegate(XmlTag tag) {
      super(tag);
    }
  }
}
