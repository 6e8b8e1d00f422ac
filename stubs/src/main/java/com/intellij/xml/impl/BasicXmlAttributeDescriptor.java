// Stand-in for the host platform: only what the parts call.
package com.intellij.xml.impl;

import com.intellij.psi.xml.XmlElement;
import com.intellij.xml.XmlAttributeDescriptor;

public class BasicXmlAttributeDescriptor implements XmlAttributeDescriptor {
  /** A value outside the enumerated ones, where the attribute is enumerated, is an error. */
  @Override
  public String validateValue(XmlElement context, String value) {
    if (isEnumerated()) {
      String[] values = getEnumeratedValues();
      if (values != null && !java.util.Arrays.asList(values).contains(value)) return "Wrong attribute value";
    }
    return null;
  }
}
