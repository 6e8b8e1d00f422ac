// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection.ex;

/** An inspection as a profile holds it. */
public class InspectionToolWrapper<T extends com.intellij.codeInspection.InspectionProfileEntry, E> {
  private final T myTool;

  @SuppressWarnings("unchecked")
  public InspectionToolWrapper(Object tool) {
    myTool = (T)tool;
  }

  public T getTool() {
    return myTool;
  }
}
