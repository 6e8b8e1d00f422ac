/*
 * Models a named result set mapping of a mapping file: its entity and column results, each a list
 * that the add methods append to.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

/** A mapping of a native query's result set. */
public interface SqlResultSetMapping extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  ColumnResult addColumnResult();
  EntityResult addEntityResult();
  com.intellij.util.xml.GenericAttributeValue<String> getName();

  java.util.List<EntityResult> getEntityResults();

  java.util.List<ColumnResult> getColumnResults();
}
