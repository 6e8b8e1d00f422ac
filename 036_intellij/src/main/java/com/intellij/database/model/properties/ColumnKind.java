package com.intellij.database.model.properties;

/** What a column is: a plain one, a generated one (stored or virtual), or one of a partitioning or clustering key. */
public enum ColumnKind {
  NORMAL, REGULAR, PARTITIONING, CLUSTERING, GENERATED_STORED, GENERATED_VIRTUAL
}
