// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model.manipulators;

/** Changes a persistence unit of a persistence model. */
public interface PersistenceUnitManipulator<T> extends PersistenceManipulator<T> {
  /** Lists the mapping in the unit. */
  default void ensureMappingIncluded(com.intellij.persistence.model.PersistenceMappings mappings) {
  }
}
