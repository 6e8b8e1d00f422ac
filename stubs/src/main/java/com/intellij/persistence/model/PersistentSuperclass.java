// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model;

/** A mapped superclass of a persistence model. */
public interface PersistentSuperclass extends PersistentEntityBase {
  @Override
  default com.intellij.persistence.model.helpers.PersistentEntityBaseModelHelper getObjectModelHelper() {
    return null;
  }
}
