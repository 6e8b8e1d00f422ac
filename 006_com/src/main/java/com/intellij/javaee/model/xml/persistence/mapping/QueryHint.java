package com.intellij.javaee.model.xml.persistence.mapping;

/** A hint of a named query. */
public interface QueryHint extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  com.intellij.util.xml.GenericAttributeValue<String> getName();

  com.intellij.util.xml.GenericAttributeValue<String> getValue();
}
