/*
 * Adds a column's size settings, length, precision and scale, as integer XML attributes.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

/** A column of a mapping file. */
public interface Column extends ColumnBase {
  com.intellij.util.xml.GenericAttributeValue<Integer> getLength();

  com.intellij.util.xml.GenericAttributeValue<Integer> getPrecision();

  com.intellij.util.xml.GenericAttributeValue<Integer> getScale();
}
