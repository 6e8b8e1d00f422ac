// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.impl.convert;

import org.jdom.Element;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class JDomConvertingUtil {
  private JDomConvertingUtil() {
  }

  /** Drops each {@code option} child whose name an earlier one has (the first stays), in the element and below. */
  public static void removeDuplicatedOptions(Element element) {
    Set<String> names = new HashSet<>();
    for (Element child : new ArrayList<>((List<Element>)element.getChildren())) {
      if ("option".equals(child.getName()) && child.getAttributeValue("name") != null && !names.add(child.getAttributeValue("name"))) {
        element.removeContent(child);
      }
      else {
        removeDuplicatedOptions(child);
      }
    }
  }

  /** The {@code <setting name="..."/>} child of that name, or null (none for no element). */
  public static Element getSettingsElement(Element element, String name) {
    return element == null ? null : findChild(element, createElementWithAttributeFilter("setting", "name", name));
  }

  /** A setting's value. */
  public static String getSettingsValue(Element setting) {
    return setting == null ? null : setting.getAttributeValue("value");
  }

  /** The value of the {@code <option name="..."/>} child of that name, or null. */
  public static String getOptionValue(Element element, String name) {
    Element option = element == null ? null : findChild(element, createElementWithAttributeFilter("option", "name", name));
    return option == null ? null : option.getAttributeValue("value");
  }

  /** Copies of the source's child elements, added to the target. */
  public static void copyChildren(Element source, Element target) {
    copyChildren(source, target, element -> true);
  }

  /** Copies of the source's child elements that the filter accepts, added to the target; a null source has none. */
  public static void copyChildren(Element source, Element target, com.intellij.openapi.util.Condition<Element> filter) {
    if (source == null) return;
    for (Object child : source.getChildren()) {
      if (filter.value((Element)child)) target.addContent((Element)((Element)child).clone());
    }
  }

  public static com.intellij.openapi.util.Condition<Element> createElementNameFilter(String elementName) {
    return element -> elementName.equals(element.getName());
  }

  /** Elements whose attribute has one of the values. */
  public static com.intellij.openapi.util.Condition<Element> createAttributeValueFilter(String attributeName, java.util.Collection<String> values) {
    return element -> values.contains(element.getAttributeValue(attributeName));
  }

  /** Elements of the name whose attribute has the value. */
  public static com.intellij.openapi.util.Condition<Element> createElementWithAttributeFilter(String elementName, String attributeName, String attributeValue) {
    return element -> elementName.equals(element.getName()) && attributeValue.equals(element.getAttributeValue(attributeName));
  }

  /** The first child element that the filter accepts, or null. */
  public static Element findChild(Element parent, com.intellij.openapi.util.Condition<Element> filter) {
    for (Object child : parent.getChildren()) {
      if (filter.value((Element)child)) return (Element)child;
    }
    return null;
  }

  /** Removes the child elements that the filter accepts and gives them, detached. */
  public static List<Element> removeChildren(Element parent, com.intellij.openapi.util.Condition<Element> filter) {
    List<Element> removed = new ArrayList<>();
    for (Object child : new ArrayList<Object>(parent.getChildren())) {
      if (filter.value((Element)child)) {
        parent.removeContent((Element)child);
        removed.add((Element)child);
      }
    }
    return removed;
  }
}
