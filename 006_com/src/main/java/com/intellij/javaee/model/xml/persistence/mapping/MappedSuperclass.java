package com.intellij.javaee.model.xml.persistence.mapping;

/** A mapped superclass of a mapping file. */
public interface MappedSuperclass extends EntityBase, com.intellij.persistence.model.PersistentSuperclass {
}
