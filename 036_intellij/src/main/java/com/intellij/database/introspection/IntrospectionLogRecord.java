package com.intellij.database.introspection;

import java.util.logging.Level;
import java.util.logging.LogRecord;

/** A line of an introspection's log. */
public class IntrospectionLogRecord extends LogRecord {
  public IntrospectionLogRecord(Level level, String message) {
    super(level, message);
  }
}
