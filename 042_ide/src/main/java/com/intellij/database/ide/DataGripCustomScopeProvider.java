/*
 * Adds one general search scope, built from the project's file index and shown under an
 * attached-directories name, to the scopes offered for each project.
 */
package com.intellij.database.ide;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.FileIndexFacade;
import com.intellij.openapi.util.NotNullLazyKey;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScopeImpl;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.SearchScopeProvider;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DataGripCustomScopeProvider implements SearchScopeProvider {
  /**
   * The key creates the scope lazily on the first getValue for a project and returns that same
   * instance afterwards; only the display name of ProjectScopeImpl is overridden.
   */
  private static final NotNullLazyKey<GlobalSearchScope, Project> ATTACHED_DIRECTORIES_SCOPE =
    NotNullLazyKey.create("ATTACHED_DIRECTORIES_SCOPE", project -> new ProjectScopeImpl(project, FileIndexFacade.getInstance(project)) {
      @NotNull
      @Override
      public String getDisplayName() {
        return DataGripBundle.message("scope.display.name.attached.directories");
      }
    });

  @Override
  public List<SearchScope> getGeneralSearchScopes(@NotNull Project project, @NotNull DataContext dataContext) {
    // Always a single-element list, whatever the data context.
    return Collections.singletonList(ATTACHED_DIRECTORIES_SCOPE.getValue(project));
  }
}
