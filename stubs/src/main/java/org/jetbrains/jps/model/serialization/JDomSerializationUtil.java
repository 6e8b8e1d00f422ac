// Stand-in for the host platform: only what the parts call.
package org.jetbrains.jps.model.serialization;

import org.jdom.Element;

/** Components of a settings file: {@code <component name="...">} children of its root. */
public final class JDomSerializationUtil {
  private JDomSerializationUtil() {
  }

  /** The root's component child of that name, or null. */
  public static Element findComponent(Element root, String componentName) {
    for (Object child : root.getChildren("component")) {
      Element element = (Element)child;
      if (componentName.equals(element.getAttributeValue("name"))) return element;
    }
    return null;
  }

  public static Element createComponentElement(String componentName) {
    return new Element("component").setAttribute("name", componentName);
  }

  public static void addComponent(Element root, Element component) {
    root.addContent(component);
  }
}
