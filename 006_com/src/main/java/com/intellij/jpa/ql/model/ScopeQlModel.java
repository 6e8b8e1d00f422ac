package com.intellij.jpa.ql.model;

/** A model of the entities of a search scope rather than of a persistence unit; it may know no entity. */
public abstract class ScopeQlModel extends QlModel {
  public boolean isEmptyModel() {
    return getEntities().length == 0;
  }
}
