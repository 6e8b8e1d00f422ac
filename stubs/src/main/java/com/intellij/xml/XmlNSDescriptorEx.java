// Stand-in for the host platform: only what the parts call.
package com.intellij.xml;

public interface XmlNSDescriptorEx extends XmlNSDescriptor {
  default XmlElementDescriptor getElementDescriptor(String localName, String namespace) {
    return null;
  }
}
