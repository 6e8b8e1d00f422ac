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
}
