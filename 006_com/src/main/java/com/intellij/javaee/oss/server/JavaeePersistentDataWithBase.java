package com.intellij.javaee.oss.server;

/** An application server's home and version with the base folder of its own files (for the servers that keep one apart). */
public class JavaeePersistentDataWithBase extends JavaeePersistentData {
  public String BASE = "";

  public String getBase() {
    return BASE;
  }

  public void setBase(String base) {
    BASE = base;
  }
}
