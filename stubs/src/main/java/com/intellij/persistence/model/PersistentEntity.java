// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model;

/** An entity of a persistence model. */
public interface PersistentEntity extends PersistentEntityBase {
  @Override
  default com.intellij.persistence.model.helpers.PersistentEntityBaseModelHelper getObjectModelHelper() {
    return null;
  }
}
