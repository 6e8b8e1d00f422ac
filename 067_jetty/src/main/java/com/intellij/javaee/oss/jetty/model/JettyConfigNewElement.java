package com.intellij.javaee.oss.jetty.model;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;

/** A {@code New} element: the object of a class it makes, and its setters. */
public interface JettyConfigNewElement extends JettyConfigElement {
  @Attribute("class")
  GenericAttributeValue<String> getClazz();

  JettyConfigSetElement addSet();
}
