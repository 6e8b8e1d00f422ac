package com.intellij.javaee.oss.jetty.model;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;

/** A {@code Call} element: the method it calls and its arguments. */
public interface JettyConfigCallElement extends JettyConfigElement {
  @Attribute("name")
  GenericAttributeValue<String> getName();

  JettyConfigArgElement addArg();
}
