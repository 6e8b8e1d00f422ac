// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.macro;

public class Macro {
  public static class ExecutionCancelledException extends Exception {
  }
}
