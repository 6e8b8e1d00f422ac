package com.intellij.javaee.ejb.migration;

/** How migrated classes reach their environment entries and references: injected, looked up, or left as they are. */
public enum EnvironmentAccess {
  INJECTION, LOOKUP, DEFAULT
}
