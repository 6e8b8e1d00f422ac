// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

import org.jdom.Element;

/** Fields of a settings element: an option element with name and value, or an element of the field's own name. */
public class JDOMExternalizerUtil {
  public static void writeField(Element root, String fieldName, String value) {
    root.addContent(new Element("option").setAttribute("name", fieldName).setAttribute("value", value == null ? "" : value));
  }

  /** Writes nothing where the value is the default. */
  public static void writeField(Element root, String fieldName, String value, String defaultValue) {
    if (!java.util.Objects.equals(value, defaultValue)) writeField(root, fieldName, value);
  }

  public static String readField(Element parent, String fieldName) {
    return readField(parent, fieldName, null);
  }

  public static String readField(Element parent, String fieldName, String defaultValue) {
    for (Object child : parent.getChildren("option")) {
      Element option = (Element)child;
      if (fieldName.equals(option.getAttributeValue("name"))) return option.getAttributeValue("value");
    }
    return defaultValue;
  }

  public static void writeCustomField(Element parent, String fieldName, String value) {
    parent.addContent(new Element(fieldName).setAttribute("value", value == null ? "" : value));
  }

  public static String readCustomField(Element parent, String fieldName) {
    Element element = parent.getChild(fieldName);
    return element == null ? null : element.getAttributeValue("value");
  }

  /** Adds a child of that name with a "value" attribute for each value. */
  public static void addChildrenWithValueAttribute(Element parent, String childName, java.util.List<String> values) {
    for (String value : values) {
      parent.addContent(new Element(childName).setAttribute("value", value));
    }
  }

  public static java.util.List<String> getChildrenValueAttributes(Element parent, String childName) {
    java.util.List<String> result = new java.util.ArrayList<>();
    for (Object child : parent.getChildren(childName)) {
      String value = ((Element)child).getAttributeValue("value");
      if (value != null) result.add(value);
    }
    return result;
  }
}
