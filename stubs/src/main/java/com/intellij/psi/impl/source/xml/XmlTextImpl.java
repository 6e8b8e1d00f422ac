// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.xml;

import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.xml.XmlElementType;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;

/** A run of text in a tree that the stand-in's builder made. */
public class XmlTextImpl extends CompositePsiElement implements XmlText {
  public XmlTextImpl() {
    super(XmlElementType.XML_TEXT);
  }

  @Override
  public XmlTag getParentTag() {
    return getParent() instanceof XmlTag ? (XmlTag)getParent() : null;
  }

  @Override
  public com.intellij.psi.PsiElement[] getChildren() {
    return super.getChildren();
  }
}
