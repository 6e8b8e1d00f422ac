package com.intellij.jpa;

import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.util.xml.DomFileDescription;

/** The DOM file kind of a JPA mapping file (orm.xml): its root entity-mappings. */
public class EntityMappingsDomFileDescription extends DomFileDescription<EntityMappings> {
  public EntityMappingsDomFileDescription() {
    super(EntityMappings.class, "entity-mappings");
  }
}
