package com.intellij.database.dialects.postgresbase.model.properties;

/** The order in which the server reads the day, month and year of a date. */
public enum PgDateInputStyle {
  DMY,
  MDY,
  YMD
}
