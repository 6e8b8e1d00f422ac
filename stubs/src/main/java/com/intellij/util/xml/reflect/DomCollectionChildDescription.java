// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.reflect;

import com.intellij.util.xml.XmlName;

import java.lang.reflect.Type;

/** A kind of child element that a DOM element may hold several of. */
public interface DomCollectionChildDescription {
  default String getXmlElementName() {
    return getXmlName().getLocalName();
  }

  XmlName getXmlName();

  default Type getType() {
    return Object.class;
  }
}
