// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection.ex;

/** A local inspection as a profile holds it. */
public class LocalInspectionToolWrapper extends InspectionToolWrapper {
  public LocalInspectionToolWrapper(Object tool) {
    super(tool);
  }
}
