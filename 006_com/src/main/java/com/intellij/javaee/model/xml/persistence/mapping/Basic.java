package com.intellij.javaee.model.xml.persistence.mapping;

/** A basic attribute of a mapping file. */
public interface Basic extends AttributeWithColumn, com.intellij.javaee.model.common.persistence.mapping.Basic {
}
