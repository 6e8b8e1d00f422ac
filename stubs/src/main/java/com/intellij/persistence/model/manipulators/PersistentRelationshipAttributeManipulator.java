// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model.manipulators;

/** Changes a relationship attribute of a persistence model. */
public interface PersistentRelationshipAttributeManipulator<T> extends PersistenceManipulator<T> {

  /** Adds the elements the change touches. */
  default void addAffectedElements(java.util.Collection<com.intellij.psi.PsiElement> affectedElements) {
  }

  default void setMappedByAndInverse(String mappedBy, boolean inverse) {
  }

  /** Keys the relationship's map by the column (the database part's). */
  default void setMapKeyColumn(String name, Object column, boolean inverse) {
  }

  /** Joins the relationship through the table and its columns (the database part's). */
  default void setJoinTable(boolean inverse, Object table, java.util.Map<?, ?> sourceColumns, java.util.Map<?, ?> targetColumns) {
  }

  default void setJoinColumns(boolean inverse, java.util.Map<?, ?> columns) {
  }
}
