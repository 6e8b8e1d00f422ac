// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

/** A log file shown in a run's log tabs: its name, path pattern and whether it is shown. */
public class LogFileOptions {
  private final String myName;
  private final String myPathPattern;
  private final boolean myEnabled;

  public LogFileOptions(String name, String pathPattern, boolean enabled) {
    myName = name;
    myPathPattern = pathPattern;
    myEnabled = enabled;
  }

  public String getName() {
    return myName;
  }

  public String getPathPattern() {
    return myPathPattern;
  }

  public boolean isEnabled() {
    return myEnabled;
  }
}
