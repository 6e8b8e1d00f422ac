// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.testframework.sm.runner;

/** A test or suite in the results tree. */
public class SMTestProxy {
  private Long myDuration;

  public void setDuration(long duration) {
    myDuration = duration;
  }

  public Long getDuration() {
    return myDuration;
  }

  public static class SMRootTestProxy extends SMTestProxy {
  }
}
