package com.intellij.database.run;

/** The values of a grid's cell that are no data: SQL NULL, the column's default, a value the database makes, none set. */
public enum ReservedCellValue {
  NULL, DEFAULT, GENERATED, COMPUTED, UNSET
}
