// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model.manipulators;

/** Changes a persistent object of a persistence model. */
public interface PersistentObjectManipulator<T> extends PersistenceManipulator<T> {
  /** The object it changes. */
  default T getManipulatorTarget() {
    return getManipulatedElement();
  }

  default void setGenerateColumnProperties(boolean useIt) {
  }

  default void setIdClass(String qualifiedName) {
  }

  /** The id class of the id attributes, made where it is missing. */
  default com.intellij.psi.PsiClass ensureIdClassExists(java.util.List<com.intellij.persistence.model.PersistentAttribute> idAttributes) {
    return null;
  }

  /** The object's class, made where it is missing. */
  default com.intellij.psi.PsiClass ensureClassExists() {
    return null;
  }

  /** Maps the entity to the table (the table is the database part's). */
  default void setTable(Object table) {
  }

  /** Adds an id attribute stored in the columns (the database part's). */
  default com.intellij.persistence.model.PersistentAttribute addIdAttribute(boolean compositeId, String name, com.intellij.psi.PsiType type,
                                                                           com.intellij.psi.util.PropertyMemberType memberType,
                                                                           java.util.Collection<?> columns) {
    return null;
  }

  default com.intellij.persistence.model.PersistentAttribute addAttribute(String name, com.intellij.psi.PsiType type,
                                                                         com.intellij.psi.util.PropertyMemberType memberType,
                                                                         java.util.Collection<?> columns) {
    return null;
  }


  /** Adds the elements the change touches. */
  default void addAffectedElements(java.util.Collection<com.intellij.psi.PsiElement> affectedElements) {
  }

  default com.intellij.persistence.model.PersistentEmbeddedAttribute addEmbeddedAttribute(com.intellij.persistence.model.PersistentEmbeddable embeddable,
                                                                                         String name, com.intellij.psi.util.PropertyMemberType memberType) {
    return null;
  }

  /** Adds a relationship attribute with its options (optional, fetch, cascades). */
  default com.intellij.persistence.model.PersistentRelationshipAttribute addRelationshipAttribute(
    com.intellij.persistence.model.PersistentEntityBase targetEntity, com.intellij.persistence.model.RelationshipType relationshipType,
    com.intellij.persistence.util.JavaContainerType containerType, String name, String targetName, boolean inverse, boolean optional,
    String fetchType, java.util.Collection<String> cascadeVariants, com.intellij.psi.util.PropertyMemberType memberType) {
    return null;
  }

  /** Adds the cascade kinds the model knows to the set. */
  default void addCascadeVariants(java.util.Set<String> variants) {
  }

  /** Adds the fetch kinds the model knows to the set. */
  default void addFetchVariants(java.util.Set<String> variants) {
  }

  default void addNamedQuery(String queryName, String queryText) {
  }
}
