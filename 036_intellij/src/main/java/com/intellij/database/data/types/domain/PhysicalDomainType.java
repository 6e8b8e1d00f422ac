package com.intellij.database.data.types.domain;

/** How a domain's values are stored. */
public enum PhysicalDomainType {
  UNKNOWN,
  TEXT,
  BINARY,
  DATE,
  TIME,
  TIMESTAMP
}
