// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.testframework;

/** A node of the test results tree. */
public abstract class AbstractTestProxy {
  public abstract String getLocationUrl();
}
