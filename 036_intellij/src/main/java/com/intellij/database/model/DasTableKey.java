package com.intellij.database.model;

/** A unique or primary key. */
public interface DasTableKey extends DasConstraint {
  boolean isPrimary();
}
