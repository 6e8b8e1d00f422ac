package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.model.common.CommonModelElement;

/** A binding of entity listeners to an entity. */
public interface EntityListenerBinding extends CommonModelElement {
  /** The class name of the entity (or "*" for all entities of the unit) the listener is bound to. */
  String getEntityBaseClassName();

  /** The bound entity, or null where the binding is the unit's default. */
  com.intellij.persistence.model.PersistentEntityBase getTargetObject();

  /** Removes the binding. */
  void delete();
}
