package com.intellij.database.model.basic;

/** A constraint on columns of a table (a key, a foreign key, a check), which the database may check at the transaction's end. */
public interface BasicConstraint extends BasicColumniation, BasicNamedElement {
  default boolean isDeferrable() {
    return false;
  }

  default boolean isInitiallyDeferred() {
    return false;
  }
}
