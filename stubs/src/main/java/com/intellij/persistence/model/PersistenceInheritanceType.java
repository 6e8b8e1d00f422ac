// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model;

/** How an entity hierarchy is stored in tables. */
public enum PersistenceInheritanceType {
  SINGLE_TABLE, JOINED, TABLE_PER_CLASS
}
