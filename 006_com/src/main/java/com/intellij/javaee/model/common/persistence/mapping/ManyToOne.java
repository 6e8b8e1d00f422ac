package com.intellij.javaee.model.common.persistence.mapping;

/** A many-to-one relationship. */
public interface ManyToOne extends RelationAttributeBase.AnyToOneBase, RelationAttributeBase.NonManyToManyBase {
}
