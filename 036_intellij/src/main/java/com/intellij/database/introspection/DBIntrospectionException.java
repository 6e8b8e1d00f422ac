package com.intellij.database.introspection;

/** A failure while an introspector reads the database. */
public class DBIntrospectionException extends RuntimeException {
  public DBIntrospectionException(String message, Throwable cause) {
    super(message, cause);
  }
}
