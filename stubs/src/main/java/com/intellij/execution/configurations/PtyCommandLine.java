// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

/** A command line whose process runs in a pseudo-terminal; the stand-in has none and starts it with pipes. */
public class PtyCommandLine extends GeneralCommandLine {
  private boolean myConsoleMode = true;
  private int myInitialColumns = -1;

  public PtyCommandLine withConsoleMode(boolean consoleMode) {
    myConsoleMode = consoleMode;
    return this;
  }

  public boolean isConsoleMode() {
    return myConsoleMode;
  }

  public PtyCommandLine withInitialColumns(int initialColumns) {
    myInitialColumns = initialColumns;
    return this;
  }

  public int getInitialColumns() {
    return myInitialColumns;
  }
}
