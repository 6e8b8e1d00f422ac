package com.intellij.javaee.model.xml.persistence.mapping;

/** A relationship attribute of a mapping file. */
public interface RelationAttributeBase extends AttributeBase, com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase {
}
