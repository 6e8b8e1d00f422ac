package com.intellij.javaee.model.xml.persistence.mapping;

/** A many-to-one relationship of a mapping file. */
public interface ManyToOne extends RelationAttributeBase.NonManyToManyBase, RelationAttributeBase.AnyToOneBase, com.intellij.javaee.model.common.persistence.mapping.ManyToOne {
  com.intellij.util.xml.GenericAttributeValue<Boolean> getOptional();
}
