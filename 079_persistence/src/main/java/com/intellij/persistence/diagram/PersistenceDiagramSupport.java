package com.intellij.persistence.diagram;

import com.intellij.openapi.actionSystem.TypeSafeDataProvider;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.psi.PsiType;
import com.intellij.util.PairProcessor;

import javax.swing.Icon;

/**
 * What a persistence diagram shows of one kind of persistence model: a unit's entities, their supers, relations and
 * embedded attributes, with their names, types and icons, and the edits made on the diagram.
 */
public interface PersistenceDiagramSupport<Unit, Entity, Attribute> {
  ModificationTracker getModificationTracker(Unit unit);

  /** Called before the entities are walked; {@link #finishDataModelUpdate()} follows, even when the walk fails. */
  void startDataModelUpdate(Unit unit);

  void finishDataModelUpdate();

  String getUniqueId(Entity entity);

  void processEntities(PairProcessor<? super Entity, String> processor, boolean includeBuiltinTypes, boolean includeEmbeddables);

  void processSuper(Entity entity, PairProcessor<? super Entity, String> processor);

  void processRelated(Entity entity, PairProcessor<? super Attribute, String> processor);

  void processEmbedded(Entity entity, PairProcessor<? super Attribute, String> processor);

  void processAttributes(Entity entity, PairProcessor<? super Attribute, String> processor);

  Entity getAttributeTarget(Attribute attribute);

  Attribute getInverseSideAttribute(Attribute attribute);

  String getAttributeName(Attribute attribute);

  PsiType getAttributePsiType(Attribute attribute);

  String getAttributeTypeName(Attribute attribute);

  boolean isIdAttribute(Attribute attribute);

  String getAttributeMultiplicityLabel(Attribute attribute, Attribute inverseSideAttribute, boolean sourceSide);

  Icon getEntityIcon(Entity entity);

  Icon getAttributeIcon(Attribute attribute, boolean showAsId);

  TypeSafeDataProvider createDataProvider(PersistenceDiagram<Unit, Entity, Attribute> diagram);

  boolean processEditEdge(PersistenceDiagram<Unit, Entity, Attribute> diagram);

  void processCreateEdge(PersistenceDiagram<Unit, Entity, Attribute> diagram, Entity entity, Entity oppositeEntity);
}
