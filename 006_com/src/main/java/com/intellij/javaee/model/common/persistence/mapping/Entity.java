package com.intellij.javaee.model.common.persistence.mapping;

/** An entity, of a mapping file or of the annotated classes. */
public interface Entity extends EntityBase, com.intellij.persistence.model.PersistentEntity {
}
