/*
 * Gives the settings shared by plain and join columns as XML attribute values, each of which may
 * be absent.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

/** A column in a mapping file. */
public interface ColumnBase extends com.intellij.javaee.model.xml.JavaeeDomModelElement, com.intellij.javaee.model.common.persistence.mapping.ColumnBase {
  /**
   * Narrows the common name getter to an attribute value, so it can be read and written.
   */
  @Override
  com.intellij.util.xml.GenericAttributeValue<String> getName();

  com.intellij.util.xml.GenericAttributeValue<Boolean> getUnique();

  com.intellij.util.xml.GenericAttributeValue<Boolean> getNullable();

  com.intellij.util.xml.GenericAttributeValue<Boolean> getInsertable();

  com.intellij.util.xml.GenericAttributeValue<Boolean> getUpdatable();

  com.intellij.util.xml.GenericAttributeValue<String> getColumnDefinition();

  /**
   * Names the table that holds the column, as for a column of a secondary table.
   */
  com.intellij.util.xml.GenericAttributeValue<String> getTable();
}
