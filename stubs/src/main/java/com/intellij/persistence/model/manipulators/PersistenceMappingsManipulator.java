// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model.manipulators;

/** Changes a mapping of a persistence model. */
public interface PersistenceMappingsManipulator<T> extends PersistenceManipulator<T> {
  /** Adds an entity class of the name to the directory, listed in the unit. */
  default com.intellij.persistence.model.PersistentEntity addEntity(com.intellij.psi.PsiDirectory directory, com.intellij.persistence.model.PersistencePackage unit,
                                                                    String shortClassName, String entityName) {
    return null;
  }
}
