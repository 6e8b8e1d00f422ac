// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.impl;

import com.intellij.execution.filters.Filter;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.ArrayList;
import java.util.List;

public class ConsoleViewUtil {
  /** The registered console filters (the stand-in host registers none). */
  public static List<Filter> computeConsoleFilters(Project project, ConsoleView console, GlobalSearchScope searchScope) {
    return new ArrayList<>();
  }
}
