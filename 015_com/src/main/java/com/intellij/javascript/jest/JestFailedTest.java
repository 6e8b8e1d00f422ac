package com.intellij.javascript.jest;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/** A failed test to run again: its file and the names of its suites and its own. */
public final class JestFailedTest {
  private final String myTestFilePath;
  private final List<String> myTestNames;

  public JestFailedTest(@NotNull String testFilePath, @NotNull List<String> testNames) {
    myTestFilePath = testFilePath;
    myTestNames = testNames;
  }

  public @NotNull String getTestFilePath() {
    return myTestFilePath;
  }

  public @NotNull List<String> getTestNames() {
    return myTestNames;
  }
}
