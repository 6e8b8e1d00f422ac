package com.intellij.javaee.model.xml.persistence.mapping;

/** A primary key join column of a mapping file. */
public interface PrimaryKeyJoinColumn extends ColumnBase, com.intellij.javaee.model.common.persistence.mapping.JoinColumnBase {
  com.intellij.util.xml.GenericAttributeValue<String> getName();

  com.intellij.util.xml.GenericAttributeValue<String> getReferencedColumnName();

  com.intellij.util.xml.GenericAttributeValue<String> getColumnDefinition();
}
