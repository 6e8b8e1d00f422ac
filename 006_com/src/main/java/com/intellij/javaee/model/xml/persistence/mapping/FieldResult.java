package com.intellij.javaee.model.xml.persistence.mapping;

/** A field of a result set mapping's entity. */
public interface FieldResult extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  com.intellij.util.xml.GenericAttributeValue<String> getName();

  com.intellij.util.xml.GenericAttributeValue<String> getColumn();
}
