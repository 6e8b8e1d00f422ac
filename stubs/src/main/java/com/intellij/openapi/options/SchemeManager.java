// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options;

import java.util.ArrayList;
import java.util.List;

/** Keeps the schemes of one kind (code styles, colours). */
public class SchemeManager<T> {
  private final List<T> mySchemes = new ArrayList<>();

  public List<T> getAllSchemes() {
    return mySchemes;
  }
}
