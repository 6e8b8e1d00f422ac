/*
 * Loads the host, creates a fresh project and picks the DbSearchScopesProvider out of the
 * registered search-scope providers. It adds two data sources, one in the group "shop/eu" and one
 * with no group. It then checks the scopes' names, weights and which scopes contain each data
 * source. The data sources are removed in a finally block, even when an assertion fails.
 */
package com.intellij.database.scopes;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.SearchScopeProvider;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The registered data-source search scopes (`searchScopesProvider`): after the context and connected scopes, all data
 * sources, then each group (its path split at "/") before the data sources, a scope holding the data sources under it.
 */
class DbSearchScopesProviderTest {
  @Test
  void scopesFollowTheDataSourceGroups(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "scopes", true);
    // orElseThrow fails the test if no registered provider is a DbSearchScopesProvider.
    SearchScopeProvider provider = Registry.<Object>extensions("com.intellij.searchScopesProvider").stream()
      .filter(DbSearchScopesProvider.class::isInstance).map(SearchScopeProvider.class::cast).findFirst().orElseThrow();
    LocalDataSource orders = dataSource(project, "orders", "shop/eu");
    // An empty group name adds no group scope.
    LocalDataSource billing = dataSource(project, "billing", "");
    try {
      List<SearchScope> scopes = provider.getSearchScopes(project, DataContext.EMPTY_CONTEXT);
      // The group "shop/eu" splits into the scopes "shop" and "eu". Both come after the three
      // fixed scopes and before the scopes for the data sources themselves.
      assertEquals(List.of("Context Data Sources", "Connected Data Sources", "All Data Sources", "shop", "eu", "orders", "billing"),
                   scopes.stream().map(SearchScope::getDisplayName).toList());
      // Each scope's weight is its position in the list, 0 through 6.
      assertEquals(List.of(0, 1, 2, 3, 4, 5, 6), scopes.stream().map(s -> ((DbDataSourceScope)s).getWeight()).toList());
      // orders is in All Data Sources, in both of its group scopes and in its own scope. It is not
      // in the context or connected scopes.
      assertEquals(List.of(false, false, true, true, true, true, false), scopes.stream().map(s -> ((DbDataSourceScope)s).contains(orders)).toList());
      // billing is only in All Data Sources and its own scope, since it has no group.
      assertEquals(List.of(false, false, true, false, false, false, true), scopes.stream().map(s -> ((DbDataSourceScope)s).contains(billing)).toList());
    }
    finally {
      LocalDataSourceManager.getInstance(project).removeDataSource(orders);
      LocalDataSourceManager.getInstance(project).removeDataSource(billing);
    }
  }

  private static LocalDataSource dataSource(Project project, String name, String group) {
    LocalDataSource dataSource = new LocalDataSource();
    dataSource.setName(name);
    dataSource.setGroupName(group);
    dataSource.setUrl("jdbc:postgresql://127.0.0.1:5432/" + name);
    LocalDataSourceManager.getInstance(project).addDataSource(dataSource);
    return dataSource;
  }
}
