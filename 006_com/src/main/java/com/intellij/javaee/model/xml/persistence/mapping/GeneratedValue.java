package com.intellij.javaee.model.xml.persistence.mapping;

/** How an id's value is generated: the strategy and the generator's name. */
public interface GeneratedValue extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  com.intellij.util.xml.GenericAttributeValue<GenerationType> getStrategy();

  com.intellij.util.xml.GenericAttributeValue<String> getGenerator();
}
