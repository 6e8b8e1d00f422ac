package com.intellij.javaee.model.common.persistence.mapping;

/** A many-to-many relationship. */
public interface ManyToMany extends RelationAttributeBase.AnyToManyBase, RelationAttributeBase.NonManyToOneBase {
}
