package com.intellij.javaee.model.xml.persistence.mapping;

/** A relationship's join table in a mapping file. */
public interface JoinTable extends com.intellij.javaee.model.xml.JavaeeDomModelElement, com.intellij.javaee.model.common.persistence.mapping.JoinTable {
}
