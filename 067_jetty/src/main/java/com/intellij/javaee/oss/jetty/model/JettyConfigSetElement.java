package com.intellij.javaee.oss.jetty.model;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;

/** A {@code Set} element: the property it names and its value (text, or a reference). */
public interface JettyConfigSetElement extends JettyConfigElement, GenericDomValue<String> {
  @Attribute("name")
  GenericAttributeValue<String> getName();

  JettyConfigRefElement addRef();
}
