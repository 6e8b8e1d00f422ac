package com.intellij.javaee.model.common.persistence.mapping;

/** An entity or mapped superclass. */
public interface EntityBase extends PersistentObject, com.intellij.persistence.model.PersistentEntityBase, EntityListenerMethodContainer {
}
