package com.intellij.sql.dialects.dateTime;

/** A dialect's knowledge of its date and time formats (for literals and conversion functions). */
public interface SqlDateTimeLanguageHelper {
}
