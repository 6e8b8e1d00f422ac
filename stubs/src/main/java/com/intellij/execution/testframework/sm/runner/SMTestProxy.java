// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.testframework.sm.runner;

import com.intellij.execution.testframework.AbstractTestProxy;
import com.intellij.execution.testframework.Printable;
import com.intellij.execution.testframework.Printer;

import java.util.ArrayList;
import java.util.List;

/** A test or suite in the results tree, with its output. */
public class SMTestProxy extends AbstractTestProxy implements Printable {
  private final String myName;
  private final boolean myIsSuite;
  private final String myLocationUrl;
  private SMTestProxy myParent;
  private final List<SMTestProxy> myChildren = new ArrayList<>();
  private final List<Printable> myPrintables = new ArrayList<>();
  private Long myDuration;
  private boolean myDefect;
  private String myErrorMessage = "";
  private String myStacktrace;

  public SMTestProxy(String testName, boolean isSuite, String locationUrl) {
    myName = testName;
    myIsSuite = isSuite;
    myLocationUrl = locationUrl;
  }

  public void setDuration(long duration) {
    myDuration = duration;
  }

  public Long getDuration() {
    return myDuration;
  }

  public String getName() {
    return myName;
  }

  public boolean isSuite() {
    return myIsSuite;
  }

  @Override
  public String getLocationUrl() {
    return myLocationUrl;
  }

  public SMTestProxy getParent() {
    return myParent;
  }

  public List<SMTestProxy> getChildren() {
    return myChildren;
  }

  public void addChild(SMTestProxy child) {
    child.myParent = this;
    myChildren.add(child);
  }

  /** A failed test is a defect, and so are the suites above it. */
  public void setTestFailed(String localizedMessage, String stackTrace, boolean testError) {
    // The testError flag is ignored in this stub, so a test error and a test failure end up alike,
    // unlike the platform, which records an error as a state of its own, apart from a failure.
    myErrorMessage = localizedMessage == null ? "" : localizedMessage;
    myStacktrace = stackTrace;
    for (SMTestProxy p = this; p != null; p = p.myParent) p.myDefect = true;
  }

  public boolean isDefect() {
    return myDefect;
  }

  public String getErrorMessage() {
    return myErrorMessage;
  }

  public String getStacktrace() {
    return myStacktrace;
  }

  public void addLast(Printable printable) {
    myPrintables.add(printable);
  }

  public void insert(Printable printable, int i) {
    myPrintables.add(Math.min(i, myPrintables.size()), printable);
  }

  /** Its own output, then its children's. */
  @Override
  public void printOn(Printer printer) {
    for (Printable p : myPrintables) p.printOn(printer);
    for (SMTestProxy child : myChildren) child.printOn(printer);
  }

  public static class SMRootTestProxy extends SMTestProxy {
    private com.intellij.execution.testframework.TestConsoleProperties myTestConsoleProperties;

    public SMRootTestProxy() {
      super("[root]", true, null);
    }

    /** The properties of the run's console whose tree this is. */
    public com.intellij.execution.testframework.TestConsoleProperties getTestConsoleProperties() {
      return myTestConsoleProperties;
    }

    public void setTestConsoleProperties(com.intellij.execution.testframework.TestConsoleProperties properties) {
      myTestConsoleProperties = properties;
    }
  }
}
