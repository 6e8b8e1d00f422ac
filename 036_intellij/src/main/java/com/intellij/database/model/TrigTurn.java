package com.intellij.database.model;

/** When a trigger runs: before or after each row or the statement, instead of it, or as well. */
public enum TrigTurn {
  BEFORE_ROW, AFTER_ROW, BEFORE_STMT, AFTER_STMT, INSTEAD_OF, ALSO
}
