// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;

import java.util.List;

/** Gives search scopes that the scope choosers offer. */
public interface SearchScopeProvider {
  default List<SearchScope> getGeneralSearchScopes(Project project, DataContext dataContext) {
    return List.of();
  }
}
