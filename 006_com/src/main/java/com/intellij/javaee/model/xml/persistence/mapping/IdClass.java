package com.intellij.javaee.model.xml.persistence.mapping;

/** The id class of an entity or mapped superclass. */
public interface IdClass extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  com.intellij.util.xml.GenericAttributeValue<com.intellij.psi.PsiClass> getClazz();
}
