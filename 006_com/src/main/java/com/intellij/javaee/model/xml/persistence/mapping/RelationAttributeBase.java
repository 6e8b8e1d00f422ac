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
    JoinColumn addJoinColumn();
  }
  /** A relationship to one target: one-to-one or many-to-one. */
  interface AnyToOneBase extends RelationAttributeBase, com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase.AnyToOneBase {
  }
  /** A relationship to many targets: one-to-many or many-to-many. */
  interface AnyToManyBase extends RelationAttributeBase, com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase.AnyToManyBase {
    MapKey getMapKey();
    com.intellij.util.xml.GenericDomValue<String> getOrderBy();
  }
  /** A relationship that is no many-to-one: it may be the inverse side. */
  interface NonManyToOneBase extends RelationAttributeBase, com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase.NonManyToOneBase {
    com.intellij.util.xml.GenericAttributeValue<String> getMappedBy();
  }
}
