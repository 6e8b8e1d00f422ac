package com.intellij.javaee.model.xml.persistence.mapping;

/** A column in a mapping file. */
public interface ColumnBase extends com.intellij.javaee.model.xml.JavaeeDomModelElement, com.intellij.javaee.model.common.persistence.mapping.ColumnBase {
}
