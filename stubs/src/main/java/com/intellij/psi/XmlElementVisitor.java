// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlComment;
import com.intellij.psi.xml.XmlTag;

/**
 * Matches the host: each visit method passes to visitElement, so subclasses can override only
 * that.
 */
public class XmlElementVisitor extends PsiElementVisitor {
  public void visitXmlComment(XmlComment comment) {
    visitElement(comment);
  }

  public void visitXmlTag(XmlTag tag) {
    visitElement(tag);
  }

  public void visitXmlAttribute(XmlAttribute attribute) {
    visitElement(attribute);
  }

  public void visitXmlAttributeValue(XmlAttributeValue value) {
    visitElement(value);
  }

  public void visitXmlText(com.intellij.psi.xml.XmlText text) {
    visitElement(text);
  }
}
