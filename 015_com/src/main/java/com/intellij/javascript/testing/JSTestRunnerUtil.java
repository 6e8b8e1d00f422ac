package com.intellij.javascript.testing;

import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class JSTestRunnerUtil {
  private static final String REGEXP_SPECIAL_CHARS = "\\^$.*+?()[]{}|";

  private JSTestRunnerUtil() {
  }

  /**
   * A pattern for a test runner's test name filter that matches the tests named by each list (the names of its suites, then
   * its own), all tests under them where {@code suites} is set.
   */
  public static @NotNull String getTestsPattern(@NotNull List<List<String>> tests, boolean suites) {
    List<String> patterns = ContainerUtil.map(tests, names -> escapeJavaScriptRegexp(String.join(" ", names)) + (suites ? " " : "$"));
    return "^" + (patterns.size() == 1 ? patterns.get(0) : "(" + String.join("|", patterns) + ")");
  }

  /** The pattern for the suite or test of the file named by {@code testNames}. */
  public static @NotNull String buildTestNamesPattern(@NotNull Project project, @NotNull String testFilePath, @NotNull List<String> testNames,
                                                      boolean suite) {
    return getTestsPattern(List.of(testNames), suite);
  }

  /** Escapes {@code str} so that a JavaScript RegExp made of it matches it literally. */
  public static @NotNull String escapeJavaScriptRegexp(@NotNull String str) {
    return escapeJavaScriptRegexp(str, "");
  }

  /** As {@link #escapeJavaScriptRegexp(String)}, leaving the characters of {@code charsNotToEscape} as they are. */
  public static @NotNull String escapeJavaScriptRegexp(@NotNull String str, @NotNull String charsNotToEscape) {
    StringBuilder result = new StringBuilder(str.length());
    for (int i = 0; i < str.length(); i++) {
      char c = str.charAt(i);
      if (REGEXP_SPECIAL_CHARS.indexOf(c) >= 0 && charsNotToEscape.indexOf(c) < 0) {
        result.append('\\');
      }
      result.append(c);
    }
    return result.toString();
  }
}
