/*
 * Models a table's unique constraint as a list of column-name values; addColumnName appends
 * another one.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

/** A unique constraint of a table. */
public interface UniqueConstraint extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  com.intellij.util.xml.GenericDomValue<String> addColumnName();
  java.util.List<com.intellij.util.xml.GenericDomValue<String>> getColumnNames();
}
