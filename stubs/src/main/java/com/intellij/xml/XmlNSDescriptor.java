// Stand-in for the host platform: only what the parts call.
package com.intellij.xml;

public interface XmlNSDescriptor extends com.intellij.psi.meta.PsiMetaData {

  /**
   * Abstract in the platform; this default finds nothing.
   */
  default com.intellij.xml.XmlElementDescriptor getElementDescriptor(com.intellij.psi.xml.XmlTag tag) {
    return null;
  }

  default com.intellij.xml.XmlElementDescriptor[] getRootElementsDescriptors(com.intellij.psi.xml.XmlDocument document) {
    return com.intellij.xml.XmlElementDescriptor.EMPTY_ARRAY;
  }

  default com.intellij.psi.xml.XmlFile getDescriptorFile() {
    return null;
  }
}
