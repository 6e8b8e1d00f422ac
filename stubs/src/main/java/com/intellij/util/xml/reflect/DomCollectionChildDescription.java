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

  /** The parent's children of this kind. */
  default java.util.List<? extends com.intellij.util.xml.DomElement> getValues(com.intellij.util.xml.DomElement parent) {
    return java.util.List.of();
  }

  /** A new child of this kind, added last to the parent (null where none is made). */
  default com.intellij.util.xml.DomElement addValue(com.intellij.util.xml.DomElement parent) {
    return null;
  }
}
