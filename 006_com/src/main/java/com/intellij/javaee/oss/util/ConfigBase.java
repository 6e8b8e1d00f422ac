package com.intellij.javaee.oss.util;

import org.jdom.Element;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the readers and writers of a server's XML configuration: children by name and by an attribute's value. */
public abstract class ConfigBase {
  /** The element's children of that name (in any namespace). */
  protected static List<Element> getChildren(Element parent, String name) {
    List<Element> result = new ArrayList<>();
    if (parent == null) return result;
    for (Object child : parent.getChildren()) {
      if (child instanceof Element && name.equals(((Element)child).getName())) {
        result.add((Element)child);
      }
    }
    return result;
  }

  /** The element's first child of that name whose attribute has that value, or null. */
  @Nullable
  protected static Element getChild(Element parent, String name, String attributeName, String attributeValue) {
    for (Element child : getChildren(parent, name)) {
      if (attributeValue != null && attributeValue.equals(child.getAttributeValue(attributeName))) {
        return child;
      }
    }
    return null;
  }
}
