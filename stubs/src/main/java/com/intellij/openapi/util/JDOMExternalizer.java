// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

import org.jdom.Element;

/** Settings as elements: a value as a child with {@code name} and {@code value}, a map as a child of entries. */
public class JDOMExternalizer {
  /** The value of the child named so (of any tag), or null. */
  public static String readString(Element root, String name) {
    for (Object child : root.getChildren()) {
      Element element = (Element)child;
      if (name.equals(element.getAttributeValue("name"))) return element.getAttributeValue("value");
    }
    return null;
  }

  public static boolean readBoolean(Element root, String name) {
    return Boolean.parseBoolean(readString(root, name));
  }

  /** Reads the entries ({@code key}, {@code value}) of the map element into the map. */
  public static void readMap(Element root, java.util.Map<String, String> map, String rootName, String entryName) {
    Element mapElement = rootName == null ? root : root.getChild(rootName);
    if (mapElement == null) return;
    for (Object child : mapElement.getChildren(entryName)) {
      Element entry = (Element)child;
      String key = entry.getAttributeValue("key");
      if (key != null) map.put(key, entry.getAttributeValue("value"));
    }
  }

  public static void writeMap(Element root, java.util.Map<String, String> map, String rootName, String entryName) {
    Element mapElement = rootName == null ? root : new Element(rootName);
    for (java.util.Map.Entry<String, String> e : map.entrySet()) {
      Element entry = new Element(entryName).setAttribute("key", e.getKey());
      if (e.getValue() != null) entry.setAttribute("value", e.getValue());
      mapElement.addContent(entry);
    }
    if (mapElement != root) root.addContent(mapElement);
  }
}
