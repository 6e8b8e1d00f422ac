/*
 * A many-to-many relationship element with its owner reference, map key and ordering.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

/** A many-to-many relationship of a mapping file. */
public interface ManyToMany extends RelationAttributeBase.AnyToManyBase, RelationAttributeBase.NonManyToOneBase, com.intellij.javaee.model.common.persistence.mapping.ManyToMany {
  /**
   * The attribute of the other side that owns the relationship; once set, this side is the inverse
   * one.
   */
  com.intellij.util.xml.GenericAttributeValue<String> getMappedBy();

  MapKey getMapKey();

  com.intellij.util.xml.GenericDomValue<String> getOrderBy();
}
