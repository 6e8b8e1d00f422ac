package com.intellij.javaee.model.xml.persistence.mapping;

/** A version attribute of a mapping file. */
public interface Version extends AttributeWithColumn, com.intellij.javaee.model.common.persistence.mapping.Version {
}
