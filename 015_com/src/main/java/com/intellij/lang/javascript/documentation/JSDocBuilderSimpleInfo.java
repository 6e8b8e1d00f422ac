package com.intellij.lang.javascript.documentation;

import com.intellij.lang.javascript.psi.JSType;

/** A type as documentation shows it (a return type); hasFiredEvents makes its link an event's. */
public class JSDocBuilderSimpleInfo {
  public JSType type;
  public boolean hasFiredEvents;

  public void setJSType(JSType type) {
    this.type = type;
  }

  public boolean hasType() {
    return type != null;
  }
}
