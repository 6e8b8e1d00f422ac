package com.intellij.database.dialects.vertica.model.properties;

/** What a Vertica routine is: a function or a procedure. */
public enum VertRoutineType {
  FUNCTION,
  PROCEDURE
}
