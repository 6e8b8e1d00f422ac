// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.oss.util;

/** One column of a table of rows of type R. */
public class Column<R> {
  private final String name;

  public Column(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public boolean isEditable() {
    return false;
  }

  public Class<?> getValueClass() {
    return Object.class;
  }

  public Object getColumnValue(R row) {
    return null;
  }

  public void setColumnValue(R row, Object value) {
  }

  public boolean needPack() {
    return false;
  }
}
