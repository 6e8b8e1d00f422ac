// Stand-in for the host platform: only what the parts call.
package com.intellij.xml;

public interface XmlNSDescriptor extends com.intellij.psi.meta.PsiMetaData {

  default com.intellij.xml.XmlElementDescriptor getElementDescriptor(com.intellij.psi.xml.XmlTag tag) {
    return null;
  }
}
