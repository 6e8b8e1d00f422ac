/*
 * Models an entity's table element of a mapping file; its name, schema and catalog back the table
 * info provider, and its unique constraints are a child list.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

/** An entity's table in a mapping file. */
public interface Table extends com.intellij.javaee.model.xml.JavaeeDomModelElement, com.intellij.persistence.model.TableInfoProvider {
  @Override
  com.intellij.util.xml.GenericAttributeValue<String> getTableName();
  @Override
  com.intellij.util.xml.GenericAttributeValue<String> getSchema();
  @Override
  com.intellij.util.xml.GenericAttributeValue<String> getCatalog();
  UniqueConstraint addUniqueConstraint();
  java.util.List<UniqueConstraint> getUniqueConstraints();
}
