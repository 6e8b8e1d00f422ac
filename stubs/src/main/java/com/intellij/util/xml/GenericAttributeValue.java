// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

import com.intellij.psi.xml.XmlAttributeValue;

public interface GenericAttributeValue<T> extends GenericDomValue<T> {
  default XmlAttributeValue getXmlAttributeValue() {
    return null;
  }

  /** The attribute the value stands in (none in the stand-in). */
  default com.intellij.psi.xml.XmlAttribute getXmlAttribute() {
    return null;
  }
}
