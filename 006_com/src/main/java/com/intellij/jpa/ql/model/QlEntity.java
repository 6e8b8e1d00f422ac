package com.intellij.jpa.ql.model;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** An entity of a query's model: its attributes are reached by paths from an identification variable. */
public abstract class QlEntity extends QlElement {
  public abstract List<QlAttribute> getAttributes();

  /** Whether a query names the entity by the name. */
  public boolean acceptsName(@NotNull String name) {
    return name.equals(getPersistenceElementName());
  }
}
