package com.intellij.javaee.model.xml.persistence.mapping;

/** An attribute of a mapping file mapped to a column. */
public interface AttributeWithColumn extends AttributeBase, com.intellij.javaee.model.common.persistence.mapping.AttributeWithColumn {
  com.intellij.util.xml.GenericDomValue<Temporal> getTemporal();

  Column getColumn();
}
