package com.intellij.javaee.model.xml.persistence.mapping;

/** A join column of a mapping file. */
public interface JoinColumn extends ColumnBase, com.intellij.javaee.model.common.persistence.mapping.JoinColumnBase {
  com.intellij.util.xml.GenericAttributeValue<String> getReferencedColumnName();
}
