package com.intellij.javaee.model.xml.persistence.mapping;

/** A transient attribute of a mapping file. */
public interface Transient extends AttributeBase, com.intellij.javaee.model.common.persistence.mapping.Transient {
}
