package com.intellij.persistence.diagram;

import com.intellij.openapi.project.Project;
import com.intellij.util.PairProcessor;

/** An open persistence diagram of a unit, as its support sees it: the selection and what selects an entity. */
public interface PersistenceDiagram<Unit, Entity, Attribute> {
  Project getProject();

  Unit getUnit();

  Entity getSelectedEntity();

  Attribute getSelectedAttribute();

  /** Hands each selected entity with its name to the processor, until it returns false. */
  boolean processSelectedNodes(PairProcessor<Entity, String> processor);

  /** Hands each selected relation's source entity and attribute to the processor, until it returns false. */
  boolean processSelectedEdges(PairProcessor<Entity, Attribute> processor);

  void selectEntity(Entity entity);
}
