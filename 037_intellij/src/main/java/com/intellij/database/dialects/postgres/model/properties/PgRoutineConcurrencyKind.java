package com.intellij.database.dialects.postgres.model.properties;

/** How a routine may run in parallel mode (PARALLEL SAFE, RESTRICTED or UNSAFE). */
public enum PgRoutineConcurrencyKind {
  SAFE, RESTRICTED, UNSAFE
}
