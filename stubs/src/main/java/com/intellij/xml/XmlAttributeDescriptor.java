// Stand-in for the host platform: only what the parts call.
package com.intellij.xml;

import com.intellij.psi.xml.XmlElement;

public interface XmlAttributeDescriptor extends com.intellij.psi.meta.PsiMetaData {
  XmlAttributeDescriptor[] EMPTY = new XmlAttributeDescriptor[0];

  default boolean isRequired() {
    return false;
  }

  default boolean isFixed() {
    return false;
  }

  default boolean hasIdType() {
    return false;
  }

  default boolean hasIdRefType() {
    return false;
  }

  default String getDefaultValue() {
    return null;
  }

  default boolean isEnumerated() {
    return false;
  }

  default String[] getEnumeratedValues() {
    return new String[0];
  }

  /**
   * Abstract in the platform; this default accepts every value.
   */
  default String validateValue(XmlElement context, String value) {
    return null;
  }
}
