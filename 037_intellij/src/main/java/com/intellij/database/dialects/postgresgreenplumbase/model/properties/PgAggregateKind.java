package com.intellij.database.dialects.postgresgreenplumbase.model.properties;

/** The kind of an aggregate: normal, ordered-set or hypothetical-set. */
public enum PgAggregateKind {
  NORMAL, ORDERED_SET, HYPO_SET
}
