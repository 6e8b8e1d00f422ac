package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamElement;
import com.intellij.javaee.model.common.persistence.mapping.EntityMappings;
import com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper;

import java.util.List;

/** The annotated classes of a module (or of one unit) as a JPA mapping. */
public interface JamEntityMappings extends EntityMappings, JamElement {
  List<EntityImpl> getEntities();

  List<MappedSuperclassImpl> getMappedSuperclasses();

  List<EmbeddableImpl> getEmbeddables();

  List<EntityListenerImpl> getEntityListeners();

  @Override
  PersistenceMappingsModelHelper getModelHelper();
}
