package com.intellij.javaee.model.xml.persistence.mapping;

/** A relationship attribute of a mapping file. */
public interface RelationAttributeBase extends AttributeBase, com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase {
  com.intellij.util.xml.GenericAttributeValue<com.intellij.psi.PsiClass> getTargetEntityClass();

  com.intellij.util.xml.GenericAttributeValue<FetchType> getFetch();

  CascadeType getCascade();

  JoinTable getJoinTable();

  /** A relationship that is no many-to-many: it may be joined by join columns. */
  interface NonManyToManyBase extends RelationAttributeBase, com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase.NonManyToManyBase {
    java.util.List<JoinColumn> getJoinColumns();
  }
}
