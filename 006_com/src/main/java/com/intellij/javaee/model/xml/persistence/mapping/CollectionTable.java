package com.intellij.javaee.model.xml.persistence.mapping;

/** An element collection's table in a mapping file. */
public interface CollectionTable extends Table, com.intellij.javaee.model.common.persistence.mapping.CollectionTable {
}
