package com.intellij.javaee.model.common.persistence.mapping;

/** An embedded attribute. */
public interface Embedded extends AttributeBase, com.intellij.persistence.model.PersistentEmbeddedAttribute {
}
