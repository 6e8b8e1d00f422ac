// Stand-in for the host platform: only what the parts call.
package com.intellij.xml;

import com.intellij.psi.xml.XmlTag;

/** Gives a tag attributes besides those its descriptor declares. */
public interface XmlAttributeDescriptorsProvider {
  default XmlAttributeDescriptor[] getAttributeDescriptors(XmlTag context) {
    return XmlAttributeDescriptor.EMPTY;
  }

  default XmlAttributeDescriptor getAttributeDescriptor(String attributeName, XmlTag context) {
    return null;
  }
}
