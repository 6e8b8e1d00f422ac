// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.xml;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlElementType;
import com.intellij.psi.xml.XmlTag;

/** A document in a tree that the stand-in's builder made: its children are its place's. */
public class XmlDocumentImpl extends CompositePsiElement implements XmlDocument {
  public XmlDocumentImpl() {
    super(XmlElementType.XML_DOCUMENT);
  }

  @Override
  public PsiElement getFirstChild() {
    ASTNode child = getTreePlace() == null ? null : getTreePlace().getFirstChildNode();
    return child == null ? null : child.getPsi();
  }

  @Override
  public PsiElement getNextSibling() {
    ASTNode next = getTreePlace() == null ? null : getTreePlace().getTreeNext();
    return next == null ? null : next.getPsi();
  }

  /** The language of its file, as for the host's elements of a page. */
  @Override
  public com.intellij.lang.Language getLanguage() {
    com.intellij.psi.PsiFile file = getContainingFile();
    return file == null ? null : file.getLanguage();
  }

  /** As the host's elements: the visitor visits the document, and a recursive one goes on to its tags. */
  @Override
  public void accept(com.intellij.psi.PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  @Override
  public XmlTag getRootTag() {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof XmlTag) return (XmlTag)child;
    }
    return null;
  }

  /** The HTML namespace descriptor kept for the file; the stand-in reads no HTML schema. */
  public static com.intellij.xml.XmlNSDescriptor getCachedHtmlNsDescriptor(com.intellij.psi.xml.XmlFile file) {
    return null;
  }
}
