package com.intellij.javaee.oss.jetty.model;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.SubTagList;

import java.util.List;

/** The root {@code Configure} element of a Jetty XML configuration: the object it configures and its setters and calls. */
public interface JettyWebRootElement extends JettyConfigElement {
  @Attribute("class")
  GenericAttributeValue<String> getClazz();

  @SubTagList("Set")
  List<JettyConfigSetElement> getSets();

  JettyConfigSetElement addSet();

  JettyConfigCallElement addCall();

  JettyConfigRefElement addRef();
}
