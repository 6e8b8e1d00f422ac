// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.statistics;

/** What a use is counted under: a context and a value. */
public class StatisticsInfo {
  private final String myContext;
  private final String myValue;

  public StatisticsInfo(String context, String value) {
    myContext = context;
    myValue = value;
  }

  public String getContext() {
    return myContext;
  }

  public String getValue() {
    return myValue;
  }
}
