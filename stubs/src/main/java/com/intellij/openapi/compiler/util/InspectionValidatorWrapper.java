// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.compiler.util;

/** Runs inspections as a step of the build. */
public class InspectionValidatorWrapper {
  /** Whether the current thread is the build's inspection step; the stand-in host has none. */
  public static boolean isCompilationThread() {
    return false;
  }
}
