// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model.manipulators;

/** Changes a persistence facet of a persistence model. */
public interface PersistenceFacetManipulator<T> extends PersistenceManipulator<T> {
}
