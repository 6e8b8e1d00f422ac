// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model;

/** An entity of a persistence model. */
public interface PersistentEntity extends PersistentEntityBase {
  /** The entity's name. */
  default com.intellij.util.xml.GenericValue<String> getName() {
    return null;
  }

  @Override
  default com.intellij.persistence.model.helpers.PersistentEntityBaseModelHelper getObjectModelHelper() {
    return null;
  }
}
