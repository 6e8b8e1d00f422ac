package com.intellij.database.dialects.postgresbase.model.properties;

/** How a routine's result may change for the same arguments. */
public enum PgVolatilityKind {
  VOLATILE,
  STABLE,
  IMMUTABLE
}
