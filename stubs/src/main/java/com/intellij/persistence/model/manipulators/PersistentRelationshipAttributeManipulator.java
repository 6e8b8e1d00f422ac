// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model.manipulators;

/** Changes a relationship attribute of a persistence model. */
public interface PersistentRelationshipAttributeManipulator<T> extends PersistenceManipulator<T> {
}
