package com.intellij.javaee.model.xml.persistence.mapping;

/** An attribute of a mapping file. */
public interface AttributeBase extends com.intellij.javaee.model.xml.JavaeeDomModelElement, com.intellij.javaee.model.common.persistence.mapping.AttributeBase {
  /** Sets the Java type of the attribute where the mapping names none. */
  void setDefaultTypeName(String typeName);
  @Override
  com.intellij.util.xml.GenericAttributeValue<String> getName();

  /** The Java type that the attribute's kind implies where the mapping names none (no kind here names one). */
  default String getDefaultTypeName() {
    return null;
  }
}
