/*
 * Models a table id generator element of a mapping file, which is also a table info provider: its
 * primary key and value column names, the key column value, the start value, the allocation size
 * and the unique constraints.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

/** A table id generator. */
public interface TableGenerator extends com.intellij.javaee.model.xml.JavaeeDomModelElement, com.intellij.persistence.model.TableInfoProvider {
  com.intellij.util.xml.GenericAttributeValue<String> getName();

  com.intellij.util.xml.GenericAttributeValue<String> getPkColumnName();

  com.intellij.util.xml.GenericAttributeValue<String> getValueColumnName();

  com.intellij.util.xml.GenericAttributeValue<String> getPkColumnValue();

  com.intellij.util.xml.GenericAttributeValue<Integer> getInitialValue();

  com.intellij.util.xml.GenericAttributeValue<Integer> getAllocationSize();

  java.util.List<UniqueConstraint> getUniqueConstraints();
}
