// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection.ex;

/** An inspection as a profile holds it. */
public class InspectionToolWrapper {
  private final Object myTool;

  public InspectionToolWrapper(Object tool) {
    myTool = tool;
  }

  public Object getTool() {
    return myTool;
  }
}
