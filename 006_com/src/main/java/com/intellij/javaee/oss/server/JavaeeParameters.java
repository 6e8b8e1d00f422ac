package com.intellij.javaee.oss.server;

import java.util.ArrayList;
import java.util.List;

/** A command line that a server integration builds (a script and its arguments), in order. */
public class JavaeeParameters {
  private final List<String> myParameters = new ArrayList<>();

  public void add(String parameter) {
    myParameters.add(parameter);
  }

  /** A file parameter (a script): its path. */
  public void add(java.io.File parameter) {
    add(parameter.getPath());
  }

  public String[] get() {
    return myParameters.toArray(new String[0]);
  }
}
