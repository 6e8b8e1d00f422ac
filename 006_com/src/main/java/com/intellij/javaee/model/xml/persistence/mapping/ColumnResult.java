package com.intellij.javaee.model.xml.persistence.mapping;

/** A column of a result set mapping. */
public interface ColumnResult extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  com.intellij.util.xml.GenericAttributeValue<String> getName();
}
