package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.model.common.CommonModelElement;

/** An entity listener class. */
public interface EntityListener extends CommonModelElement, com.intellij.persistence.model.PersistenceListener, EntityListenerMethodContainer {
  /** Hands the processor each binding of this listener to an entity, until it returns false. */
  void processEntityListenerBindings(com.intellij.util.Processor<EntityListenerBinding> processor);
}
