// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.testframework.sm.runner.ui;

import com.intellij.execution.filters.Filter;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.testframework.sm.runner.SMTRunnerConsoleProperties;
import com.intellij.execution.testframework.sm.runner.SMTRunnerEventsListener;
import com.intellij.execution.testframework.sm.runner.SMTestProxy;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A test console: the process's text goes to its console, its "##teamcity[...]" service messages build the results tree,
 * and the tree's events go to the project's {@link SMTRunnerEventsListener#TEST_STATUS} subscribers and registered listeners.
 */
public class SMTRunnerConsoleView implements ConsoleView {
  /** An attribute's name and the quote that opens its value; the value is read up to its closing quote by {@link #valueEnd}. */
  private static final Pattern ATTR = Pattern.compile("(\\w+)='");
  private final Project myProject;
  private final ConsoleViewImpl myConsole;
  private final Map<Key, StringBuilder> myBuffers = new HashMap<>();
  private SMTestProxy.SMRootTestProxy myRoot;
  private SMTestProxy myCurrent;

  public SMTRunnerConsoleView(SMTRunnerConsoleProperties consoleProperties) {
    myProject = consoleProperties.getProject();
    myConsole = new ConsoleViewImpl(myProject, false);
  }

  public ConsoleView getConsole() {
    return myConsole;
  }

  /**
   * This is only the text console's component, with no results tree beside it as the platform's
   * test console shows.
   */
  @Override
  public javax.swing.JComponent getComponent() {
    return myConsole.getComponent();
  }

  @Override
  public void print(String text, ConsoleViewContentType contentType) {
    myConsole.print(text, contentType);
  }

  @Override
  public void addMessageFilter(Filter filter) {
    myConsole.addMessageFilter(filter);
  }

  @Override
  public void clear() {
    myConsole.clear();
  }

  @Override
  public void attachToProcess(ProcessHandler processHandler) {
    processHandler.addProcessListener(new ProcessAdapter() {
      @Override
      public void startNotified(ProcessEvent event) {
        myCurrent = myRoot = new SMTestProxy.SMRootTestProxy();
        publish(l -> l.onTestingStarted(myRoot));
      }

      @Override
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        StringBuilder buffer = myBuffers.computeIfAbsent(outputType, k -> new StringBuilder()).append(event.getText());
        for (int i; (i = buffer.indexOf("\n")) >= 0; buffer.delete(0, i + 1)) line(buffer.substring(0, i + 1), outputType);
      }

      @Override
      public void processTerminated(ProcessEvent event) {
        myBuffers.forEach((type, buffer) -> line(buffer.toString(), type));
        myBuffers.clear();
        if (myRoot != null) publish(l -> l.onBeforeTestingFinished(myRoot));
      }
    });
  }

  private void line(String text, Key outputType) {
    int start = text.indexOf("##teamcity[");
    if (start < 0 || myRoot == null) {
      if (!text.isEmpty()) {
        myConsole.print(text, outputType == ProcessOutputTypes.STDERR ? ConsoleViewContentType.ERROR_OUTPUT
                              : outputType == ProcessOutputTypes.SYSTEM ? ConsoleViewContentType.SYSTEM_OUTPUT
                              : ConsoleViewContentType.NORMAL_OUTPUT);
      }
      return;
    }
    String message = text.substring(start + 11).trim();
    int space = message.indexOf(' ');
    String name = message.substring(0, space < 0 ? message.length() - 1 : space);
    Map<String, String> attrs = new HashMap<>();
    for (Matcher m = ATTR.matcher(message); m.find(); ) {
      int end = valueEnd(message, m.end());
      if (end < 0) break;
      attrs.put(m.group(1), unescape(message.substring(m.end(), end)));
      m.region(end + 1, message.length());
    }
    // Only these message names change the tree here, and others such as testIgnored are dropped. A
    // finish or failure applies to the current node whatever its name or flowId, where the
    // platform finds the named test.
    switch (name) {
      case "testSuiteStarted", "testStarted" -> {
        SMTestProxy proxy = new SMTestProxy(attrs.get("name"), name.equals("testSuiteStarted"), attrs.get("locationHint"));
        myCurrent.addChild(proxy);
        myCurrent = proxy;
      }
      case "testSuiteFinished", "testFinished" -> {
        if (attrs.containsKey("duration")) myCurrent.setDuration(Long.parseLong(attrs.get("duration")));
        if (myCurrent != myRoot) myCurrent = myCurrent.getParent();
      }
      case "testFailed" -> {
        myCurrent.setTestFailed(attrs.get("message"), attrs.get("details"), false);
        // Only the failure's message is printed, where the platform's console also prints its
        // details.
        myCurrent.addLast(printer -> printer.print(attrs.get("message") + "\n", ConsoleViewContentType.ERROR_OUTPUT));
        SMTestProxy failed = myCurrent;
        publish(l -> l.onTestFailed(failed));
      }
      case "testStdOut", "testStdErr" -> {
        String out = attrs.get("out");
        myCurrent.addLast(printer -> printer.print(out, ConsoleViewContentType.NORMAL_OUTPUT));
      }
      default -> { }
    }
  }

  /** The index of the quote that closes a value starting at {@code from} (a quote after '|' is escaped), or -1. */
  private static int valueEnd(String message, int from) {
    for (int i = from; i < message.length(); i++) {
      char c = message.charAt(i);
      if (c == '\'') return i;
      if (c == '|') i++;
    }
    return -1;
  }

  private static String unescape(String s) {
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '|' && i + 1 < s.length()) {
        char n = s.charAt(++i);
        result.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n);
      }
      else {
        result.append(c);
      }
    }
    return result.toString();
  }

  /** The host tells the topic's subscribers on the project's bus and the listeners its plug-ins register for it. */
  private void publish(java.util.function.Consumer<SMTRunnerEventsListener> event) {
    // Only the start of testing, failures and the end are published here; the platform also sends
    // events as each test and suite starts and finishes.
    for (SMTRunnerEventsListener l : host.Registry.<SMTRunnerEventsListener>extensions(SMTRunnerEventsListener.class.getName())) event.accept(l);
    event.accept(myProject.getMessageBus().syncPublisher(SMTRunnerEventsListener.TEST_STATUS));
  }
}
