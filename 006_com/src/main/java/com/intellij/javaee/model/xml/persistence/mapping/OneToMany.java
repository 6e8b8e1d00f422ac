/*
 * A one-to-many relationship element with its owner reference, map key and ordering.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

/** A one-to-many relationship of a mapping file. */
public interface OneToMany extends RelationAttributeBase.NonManyToManyBase, RelationAttributeBase.AnyToManyBase, RelationAttributeBase.NonManyToOneBase, com.intellij.javaee.model.common.persistence.mapping.OneToMany {
  /**
   * The attribute of the target entity that owns the relationship; once set, this side is the
   * inverse one.
   */
  com.intellij.util.xml.GenericAttributeValue<String> getMappedBy();

  MapKey getMapKey();

  com.intellij.util.xml.GenericDomValue<String> getOrderBy();
}
