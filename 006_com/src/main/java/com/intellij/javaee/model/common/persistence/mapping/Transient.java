package com.intellij.javaee.model.common.persistence.mapping;

/** A transient attribute. */
public interface Transient extends AttributeBase, com.intellij.persistence.model.PersistentTransientAttribute {
}
