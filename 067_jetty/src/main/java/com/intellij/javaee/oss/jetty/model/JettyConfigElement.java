package com.intellij.javaee.oss.jetty.model;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;

/** An element of a Jetty XML configuration (jetty.xml, a context file, jetty-web.xml): its id attribute. */
public interface JettyConfigElement extends JavaeeDomModelElement {
  @Attribute("id")
  GenericAttributeValue<String> getId();
}
