package com.intellij.javaee.model.common.persistence.mapping;

/** An embedded id attribute. */
public interface EmbeddedId extends AttributeBase, com.intellij.persistence.model.PersistentEmbeddedAttribute {
}
