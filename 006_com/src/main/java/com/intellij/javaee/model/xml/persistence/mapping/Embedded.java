package com.intellij.javaee.model.xml.persistence.mapping;

/** An embedded attribute of a mapping file. */
public interface Embedded extends AttributeBase, com.intellij.javaee.model.common.persistence.mapping.Embedded {
  java.util.List<AttributeOverride> getAttributeOverrides();
}
