// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.process;

import java.util.Arrays;
import java.util.List;

/**
 * Collects a process's text and end state in plain fields; its line lists split only at \n or
 * \r\n, drop one trailing empty piece, and by default drop blank lines, whitespace-only ones
 * included.
 */
public class ProcessOutput {
  private final StringBuilder myStdout = new StringBuilder();
  private final StringBuilder myStderr = new StringBuilder();
  private int myExitCode;
  private boolean myCancelled;

  public ProcessOutput() {
  }

  public ProcessOutput(String stdout, String stderr, int exitCode) {
    myStdout.append(stdout);
    myStderr.append(stderr);
    myExitCode = exitCode;
  }

  public void appendStdout(String text) {
    myStdout.append(text);
  }

  public void appendStderr(String text) {
    myStderr.append(text);
  }

  public String getStdout() {
    return myStdout.toString();
  }

  public String getStderr() {
    return myStderr.toString();
  }

  public List<String> getStdoutLines() {
    return getStdoutLines(true);
  }

  public List<String> getStdoutLines(boolean excludeEmptyLines) {
    return lines(getStdout(), excludeEmptyLines);
  }

  public List<String> getStderrLines() {
    return getStderrLines(true);
  }

  public List<String> getStderrLines(boolean excludeEmptyLines) {
    return lines(getStderr(), excludeEmptyLines);
  }

  private static List<String> lines(String text, boolean excludeEmptyLines) {
    List<String> lines = new java.util.ArrayList<>(Arrays.asList(text.split("\r?\n", -1)));
    if (!lines.isEmpty() && lines.get(lines.size() - 1).isEmpty()) lines.remove(lines.size() - 1);
    if (excludeEmptyLines) lines.removeIf(String::isBlank);
    return lines;
  }

  /** Whether the process ended well (exit code 0, not cancelled or timed out); else the logger hears why. */
  public boolean checkSuccess(com.intellij.openapi.diagnostic.Logger logger) {
    if (getExitCode() == 0 && !isCancelled() && !isTimeout()) return true;
    logger.info("process failed: exit code " + getExitCode() + (isCancelled() ? ", cancelled" : "") + (isTimeout() ? ", timed out" : "") +
                "\nstderr: " + getStderr());
    return false;
  }

  public int getExitCode() {
    return myExitCode;
  }

  public void setExitCode(int exitCode) {
    myExitCode = exitCode;
  }

  public boolean isCancelled() {
    return myCancelled;
  }

  public void setCancelled() {
    myCancelled = true;
  }

  private boolean myTimeout;

  public boolean isTimeout() {
    return myTimeout;
  }

  public void setTimeout() {
    myTimeout = true;
  }
}
