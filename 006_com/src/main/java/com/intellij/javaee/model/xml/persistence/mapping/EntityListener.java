package com.intellij.javaee.model.xml.persistence.mapping;

/** An entity listener of a mapping file. */
public interface EntityListener extends com.intellij.javaee.model.xml.JavaeeDomModelElement, com.intellij.javaee.model.common.persistence.mapping.EntityListener {
  com.intellij.util.xml.GenericAttributeValue<com.intellij.psi.PsiClass> getClazz();
}
