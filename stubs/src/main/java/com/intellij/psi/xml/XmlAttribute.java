// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.xml;

public interface XmlAttribute extends XmlElement {

  default String getName() {
    return "";
  }

  default XmlAttributeValue getValueElement() {
    return null;
  }

  default String getValue() {
    return "";
  }
}
