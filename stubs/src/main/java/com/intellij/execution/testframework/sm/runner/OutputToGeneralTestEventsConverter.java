// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.testframework.sm.runner;

import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.openapi.util.Key;
import jetbrains.buildServer.messages.serviceMessages.ServiceMessageVisitor;

import java.text.ParseException;

/** Turns a test process's output into test events; the stand-in host has no test tree to send them to. */
public class OutputToGeneralTestEventsConverter {
  private final String myTestFrameworkName;

  public OutputToGeneralTestEventsConverter(String testFrameworkName, TestConsoleProperties consoleProperties) {
    myTestFrameworkName = testFrameworkName;
  }

  /** Whether the line is a "##teamcity[...]" service message. */
  public boolean processServiceMessages(String text, Key outputType, ServiceMessageVisitor visitor) throws ParseException {
    return text.trim().startsWith("##teamcity[");
  }

  public void finishTesting() {
  }
}
