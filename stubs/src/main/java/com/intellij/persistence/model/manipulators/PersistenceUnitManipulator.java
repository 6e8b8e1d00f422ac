// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model.manipulators;

/** Changes a persistence unit of a persistence model. */
public interface PersistenceUnitManipulator<T> extends PersistenceManipulator<T> {
  /** Lists the mapping in the unit. */
  default void ensureMappingIncluded(com.intellij.persistence.model.PersistenceMappings mappings) {
  }

  /** The unit it changes. */
  default T getManipulatorTarget() {
    return getManipulatedElement();
  }

  /** Lists the class in the unit. */
  default void ensureClassIncluded(com.intellij.psi.PsiClass psiClass) {
  }

  /** Sets the unit's connection properties from the data source's settings (the database part's). */
  default void setConnectionProperties(com.intellij.openapi.project.Project project, Object connectionConfig,
                                       com.intellij.credentialStore.Credentials credentials) {
  }
}
