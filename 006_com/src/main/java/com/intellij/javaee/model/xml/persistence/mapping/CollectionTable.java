package com.intellij.javaee.model.xml.persistence.mapping;

/** An element collection's table in a mapping file. */
public interface CollectionTable extends com.intellij.javaee.model.xml.JavaeeDomModelElement, com.intellij.javaee.model.common.persistence.mapping.CollectionTable {
}
