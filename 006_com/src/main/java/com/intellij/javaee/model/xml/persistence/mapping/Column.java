package com.intellij.javaee.model.xml.persistence.mapping;

/** A column of a mapping file. */
public interface Column extends com.intellij.javaee.model.xml.JavaeeDomModelElement, com.intellij.javaee.model.common.persistence.mapping.ColumnBase {
  com.intellij.util.xml.GenericAttributeValue<Integer> getLength();

  com.intellij.util.xml.GenericAttributeValue<Integer> getPrecision();

  com.intellij.util.xml.GenericAttributeValue<Integer> getScale();
}
