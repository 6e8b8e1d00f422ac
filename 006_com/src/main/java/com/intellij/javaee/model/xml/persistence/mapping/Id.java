package com.intellij.javaee.model.xml.persistence.mapping;

/** An id attribute of a mapping file. */
public interface Id extends AttributeWithColumn, com.intellij.javaee.model.common.persistence.mapping.Id {
  GeneratedValue getGeneratedValue();
}
