// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.xml;

public interface XmlDocument extends XmlElement {

  default com.intellij.psi.xml.XmlTag getRootTag() {
    return null;
  }

  default com.intellij.psi.PsiElement addBefore(com.intellij.psi.xml.XmlTag p0, com.intellij.psi.xml.XmlTag p1) {
    return null;
  }

  default boolean processElements(com.intellij.psi.search.PsiElementProcessor processor, com.intellij.psi.PsiElement place) {
    return com.intellij.xml.util.XmlUtil.processXmlElements(this, processor, false);
  }

  default com.intellij.xml.XmlNSDescriptor getDefaultNSDescriptor(String namespace, boolean strict) {
    return null;
  }

  /** The metadata the registered contributors give the document (com.intellij.psi.impl.meta.MetaRegistry). */
  default com.intellij.psi.meta.PsiMetaData getMetaData() {
    return com.intellij.psi.impl.meta.MetaRegistry.getMeta(this);
  }

  default XmlProlog getProlog() {
    return null;
  }
}
