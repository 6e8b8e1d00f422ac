/*
 * An entity element of a mapping file: its attributes, tables, inheritance, id generators, queries
 * and overrides. The add methods each append a new child element of that kind and return it, while
 * the getters read what the file already holds.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

/** An entity of a mapping file. */
public interface Entity extends EntityBase, com.intellij.persistence.model.PersistentEntity, com.intellij.persistence.model.TableInfoProvider {
  /**
   * The entity's own attribute elements, such as ids, basics and relationships.
   */
  Attributes getAttributes();
  SqlResultSetMapping addSqlResultSetMapping();
  NamedQuery addNamedQuery();
  NamedNativeQuery addNamedNativeQuery();
  SecondaryTable addSecondaryTable();
  /**
   * The entity name, as an XML attribute.
   */
  com.intellij.util.xml.GenericAttributeValue<String> getName();

  Table getTable();

  java.util.List<SecondaryTable> getSecondaryTables();

  /**
   * The columns that join this entity's table to its superclass's table.
   */
  java.util.List<PrimaryKeyJoinColumn> getPrimaryKeyJoinColumns();

  Inheritance getInheritance();

  /**
   * The value that marks this entity's rows in the discriminator column.
   */
  com.intellij.util.xml.GenericDomValue<String> getDiscriminatorValue();

  DiscriminatorColumn getDiscriminatorColumn();

  SequenceGenerator getSequenceGenerator();

  TableGenerator getTableGenerator();

  java.util.List<NamedQuery> getNamedQueries();

  java.util.List<NamedNativeQuery> getNamedNativeQueries();

  java.util.List<SqlResultSetMapping> getSqlResultSetMappings();

  java.util.List<AttributeOverride> getAttributeOverrides();

  java.util.List<AssociationOverride> getAssociationOverrides();
}
