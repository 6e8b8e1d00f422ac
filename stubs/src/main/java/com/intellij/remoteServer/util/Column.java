// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.util;

public class Column<T> {
  private final String name;

  public Column(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public Object getColumnValue(T row) {
    return null;
  }
}
