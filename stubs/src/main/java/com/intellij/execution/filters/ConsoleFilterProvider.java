// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.filters;

import com.intellij.openapi.project.Project;

public interface ConsoleFilterProvider {
  default Filter[] getDefaultFilters(Project project) {
    return new Filter[0];
  }
}
