// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.testframework;

/** Output kept by a test node, printed when the node is shown. */
public interface Printable {
  void printOn(Printer printer);
}
