package com.intellij.javaee.model.xml.persistence.mapping;

/** The entity listeners of an entity or of the unit defaults. */
public interface EntityListeners extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  java.util.List<EntityListener> getEntityListeners();

  EntityListener addEntityListener();
}
