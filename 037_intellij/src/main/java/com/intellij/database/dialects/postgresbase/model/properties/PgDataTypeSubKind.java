package com.intellij.database.dialects.postgresbase.model.properties;

/** What a defined type is: a composite, a domain, an enumeration, or none of them. */
public enum PgDataTypeSubKind {
  NONE,
  COMPOSITE,
  DOMAIN,
  ENUM
}
