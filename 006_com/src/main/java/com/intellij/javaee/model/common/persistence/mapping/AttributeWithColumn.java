package com.intellij.javaee.model.common.persistence.mapping;

/** An attribute mapped to a column. */
public interface AttributeWithColumn extends AttributeBase {
}
