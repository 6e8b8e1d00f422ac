package com.intellij.javaee.model.xml.persistence.mapping;

/** An embedded id attribute of a mapping file. */
public interface EmbeddedId extends AttributeBase, com.intellij.javaee.model.common.persistence.mapping.EmbeddedId {
  java.util.List<AttributeOverride> getAttributeOverrides();
}
