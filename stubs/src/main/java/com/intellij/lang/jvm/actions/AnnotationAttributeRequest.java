// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jvm.actions;

/** An attribute of a requested annotation: its name and value. */
public class AnnotationAttributeRequest {
  private final String myName;
  private final Object myValue;

  public AnnotationAttributeRequest(String name, Object value) {
    myName = name;
    myValue = value;
  }

  public String getName() {
    return myName;
  }

  public Object getValue() {
    return myValue;
  }
}
