package com.intellij.javaee.model.common.persistence.mapping;

/** A relationship attribute, and its kinds by multiplicity. */
public interface RelationAttributeBase extends AttributeBase, com.intellij.persistence.model.PersistentRelationshipAttribute {
  /** A relationship to one target: one-to-one or many-to-one. */
  interface AnyToOneBase extends RelationAttributeBase {
    com.intellij.util.xml.GenericValue<Boolean> getOptional();
  }

  /** A relationship to many targets: one-to-many or many-to-many. */
  interface AnyToManyBase extends RelationAttributeBase {
  }

  /** A relationship that is no many-to-one: it may be the inverse side. */
  interface NonManyToOneBase extends RelationAttributeBase {
  }

  /** A relationship that is no many-to-many. */
  interface NonManyToManyBase extends RelationAttributeBase {
  }
}
