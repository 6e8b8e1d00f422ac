package com.intellij.database.dialects.postgresbase.model.properties;

/** Where an operator stands: between two operands, before or after one. */
public enum PgOperatorKind {
  UNKNOWN,
  INFIX,
  PREFIX,
  POSTFIX
}
