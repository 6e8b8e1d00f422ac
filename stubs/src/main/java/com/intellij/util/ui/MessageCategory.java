// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

/** The kinds of a message in a message view. */
public interface MessageCategory {
  int ERROR = 1;
  int WARNING = 2;
  int INFORMATION = 3;
  int STATISTICS = 4;
  int SIMPLE = 5;
  int NOTE = 6;
}
