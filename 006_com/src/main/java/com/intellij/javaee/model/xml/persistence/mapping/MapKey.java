package com.intellij.javaee.model.xml.persistence.mapping;

/** A map attribute's key in a mapping file. */
public interface MapKey extends com.intellij.javaee.model.xml.JavaeeDomModelElement, com.intellij.javaee.model.common.persistence.mapping.MapKey {
  com.intellij.util.xml.GenericAttributeValue<com.intellij.persistence.model.PersistentAttribute> getTargetAttribute();
}
