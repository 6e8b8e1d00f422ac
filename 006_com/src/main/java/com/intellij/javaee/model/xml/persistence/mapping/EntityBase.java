package com.intellij.javaee.model.xml.persistence.mapping;

/** An entity or mapped superclass of a mapping file. */
public interface EntityBase extends PersistentObjectBase, com.intellij.javaee.model.common.persistence.mapping.EntityBase {
  IdClass getIdClass();

  EntityListeners getEntityListeners();

  com.intellij.util.xml.GenericDomValue<Boolean> getExcludeDefaultListeners();

  com.intellij.util.xml.GenericDomValue<Boolean> getExcludeSuperclassListeners();
}
