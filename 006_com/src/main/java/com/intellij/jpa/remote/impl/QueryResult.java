package com.intellij.jpa.remote.impl;

import java.io.Serializable;

/** What the console's server sends of a query's result. */
public class QueryResult {
  /** A result column: its name, type name and Java class name. */
  public static class Column implements Serializable {
    public final String name;
    public final String type;
    public final String clazz;

    public Column(String name, String type, String clazz) {
      this.name = name;
      this.type = type;
      this.clazz = clazz;
    }
  }
}
