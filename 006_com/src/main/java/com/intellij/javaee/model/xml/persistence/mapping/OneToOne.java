/*
 * A one-to-one relationship element, which may be either the owning side or the inverse side.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

/** A one-to-one relationship of a mapping file. */
public interface OneToOne extends RelationAttributeBase.NonManyToManyBase, RelationAttributeBase.AnyToOneBase, RelationAttributeBase.NonManyToOneBase, com.intellij.javaee.model.common.persistence.mapping.OneToOne {
  /**
   * Once set, this side is the inverse one and the named target attribute owns the relationship.
   */
  com.intellij.util.xml.GenericAttributeValue<String> getMappedBy();

  com.intellij.util.xml.GenericAttributeValue<Boolean> getOptional();
}
