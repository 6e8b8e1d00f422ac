// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.testframework;

import com.intellij.execution.filters.HyperlinkInfo;
import com.intellij.execution.ui.ConsoleViewContentType;

/** Where a test's output is printed. */
public interface Printer {
  void print(String text, ConsoleViewContentType contentType);

  default void printHyperlink(String text, HyperlinkInfo info) {
    print(text, ConsoleViewContentType.NORMAL_OUTPUT);
  }
}
