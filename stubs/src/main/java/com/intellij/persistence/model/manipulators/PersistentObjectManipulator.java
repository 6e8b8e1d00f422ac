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
                                                                           java.util.Set<?> columns) {
    return null;
  }

  default com.intellij.persistence.model.PersistentAttribute addAttribute(String name, com.intellij.psi.PsiType type,
                                                                         com.intellij.psi.util.PropertyMemberType memberType,
                                                                         java.util.Set<?> columns) {
    return null;
  }

  default com.intellij.persistence.model.PersistentRelationshipAttribute addRelationshipAttribute(
    com.intellij.persistence.model.PersistentEntity targetEntity, com.intellij.persistence.model.RelationshipType relationshipType,
    com.intellij.persistence.util.JavaContainerType containerType, String name, String targetName, boolean inverse, boolean createTarget,
    String mapKey, java.util.List<?> columns, com.intellij.psi.util.PropertyMemberType memberType) {
    return null;
  }
}
