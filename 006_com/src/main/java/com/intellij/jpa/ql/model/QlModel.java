package com.intellij.jpa.ql.model;

/** The persistence model that the names of a query resolve in. */
public abstract class QlModel {
  /** The model of a query that no provider knows: it holds nothing. */
  public static final QlModel EMPTY_MODEL = new QlModel() {
  };
}
