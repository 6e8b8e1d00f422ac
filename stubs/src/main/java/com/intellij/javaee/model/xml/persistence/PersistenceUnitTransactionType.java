// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.persistence;

/** A unit's transaction type. */
public enum PersistenceUnitTransactionType {
  JTA, RESOURCE_LOCAL
}
