// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.impl;

import com.intellij.execution.filters.Filter;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.ArrayList;
import java.util.List;

public class ConsoleViewUtil {
  /** Prints the text; the stand-in console has no colours, so it is printed as plain output. */
  public static void printWithHighlighting(ConsoleView console, String text, com.intellij.openapi.fileTypes.SyntaxHighlighter highlighter) {
    console.print(text, com.intellij.execution.ui.ConsoleViewContentType.NORMAL_OUTPUT);
  }

  /** The registered console filters (the stand-in host registers none). */
  public static List<Filter> computeConsoleFilters(Project project, ConsoleView console, GlobalSearchScope searchScope) {
    return new ArrayList<>();
  }
}
