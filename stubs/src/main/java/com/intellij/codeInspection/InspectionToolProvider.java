// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

public interface InspectionToolProvider {
  @SuppressWarnings("unchecked")
  default Class<? extends LocalInspectionTool>[] getInspectionClasses() {
    return new Class[0];
  }
}
