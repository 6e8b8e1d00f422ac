// Stand-in for the host platform: only what the parts call.
package com.intellij.threadDumpParser;

/** One thread of a parsed dump: its name, state and stack trace text. */
public class ThreadState {
  private final String myName;
  private final String myState;
  private String myStackTrace = "";

  public ThreadState(String name, String state) {
    myName = name;
    myState = state;
  }

  public String getName() {
    return myName;
  }

  public String getState() {
    return myState;
  }

  public String getStackTrace() {
    return myStackTrace;
  }

  public void setStackTrace(String stackTrace) {
    myStackTrace = stackTrace;
  }
}
