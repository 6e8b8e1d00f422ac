package com.intellij.javaee.model.xml.persistence.mapping;

/** A many-to-many relationship of a mapping file. */
public interface ManyToMany extends RelationAttributeBase, com.intellij.javaee.model.common.persistence.mapping.ManyToMany {
}
