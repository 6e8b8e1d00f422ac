// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;

import java.util.List;

/** Gives search scopes that the scope choosers offer. */
public interface SearchScopeProvider {
  /** The title the choosers show above its scopes; none for no title. */
  default String getDisplayName() {
    return null;
  }

  /** Its scopes in the given context (the choosers' list). */
  default List<SearchScope> getSearchScopes(Project project, DataContext dataContext) {
    return List.of();
  }

  default List<SearchScope> getGeneralSearchScopes(Project project, DataContext dataContext) {
    return List.of();
  }
}
