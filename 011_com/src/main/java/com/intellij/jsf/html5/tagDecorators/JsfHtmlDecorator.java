package com.intellij.jsf.html5.tagDecorators;

import com.intellij.openapi.util.Pair;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * An HTML tag of a name, with the attributes named (in a namespace, or with a value; "*" for any value), stands for a
 * component of the JSF HTML library.
 */
public class JsfHtmlDecorator implements TagDecoratorHandler {
  private static final String JSF_HTML_NAMESPACE = "http://xmlns.jcp.org/jsf/html";

  private final String myComponentName;
  private String myTagName;
  private final List<Predicate<XmlTag>> myConditions = new ArrayList<>();

  private JsfHtmlDecorator(String componentName) {
    myComponentName = componentName;
  }

  public static JsfHtmlDecorator create(String componentName) {
    return new JsfHtmlDecorator(componentName);
  }

  public JsfHtmlDecorator tag(String tagName) {
    myTagName = tagName;
    return this;
  }

  /** The tag has the attribute of that local name in that namespace. */
  public JsfHtmlDecorator withAttribute(String localName, String namespace) {
    myConditions.add(tag -> tag.getAttribute(localName, namespace) != null);
    return this;
  }

  /** The tag's attribute has that value ("*": any value). */
  public JsfHtmlDecorator withAttributeValue(String name, String value) {
    myConditions.add(tag -> {
      XmlAttribute attribute = tag.getAttribute(name);
      return attribute != null && ("*".equals(value) || value.equalsIgnoreCase(attribute.getValue()));
    });
    return this;
  }

  @Override
  public Pair<String, String> decorate(XmlTag tag) {
    if (!tag.getLocalName().equalsIgnoreCase(myTagName)) return null;
    for (Predicate<XmlTag> condition : myConditions) {
      if (!condition.test(tag)) return null;
    }
    return Pair.create(JSF_HTML_NAMESPACE, myComponentName);
  }
}
