/*
 * Redirects idea.config.path to a temp folder and restores it in finally. The projects folder
 * inside it gets beta and alpha with .idea folders and scripts without one. The recent-projects
 * provider is taken from the services, and the scope provider from its extension point. The scope
 * provider is then asked twice with an empty data context.
 */
package com.intellij.database.ide;

import com.intellij.ide.RecentProjectListActionProvider;
import com.intellij.ide.ReopenProjectAction;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.ProjectScopeImpl;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.SearchScopeProvider;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registered recent-projects provider lists the projects of the projects folder (its subfolders with .idea)
 * after a separator, sorted, when the list asks for its clear item; the registered scope provider gives the project
 * one attached-directories scope, made once.
 */
class DatabaseIdeProjectsAndScopesTest {
  @Test
  void projectsFolderListedAndAttachedDirectoriesScope(@TempDir Path config) throws Exception {
    String saved = System.getProperty("idea.config.path");
    System.setProperty("idea.config.path", config.toString());
    try {
      Launcher.load();
      Path projects = config.resolve("projects");
      // beta is created before alpha, so an alpha-then-beta result comes from sorting, not
      // creation order.
      Files.createDirectories(projects.resolve("beta/.idea"));
      Files.createDirectories(projects.resolve("alpha/.idea"));
      // scripts has no .idea folder, so it must not be listed.
      Files.createDirectories(projects.resolve("scripts"));

      RecentProjectListActionProvider provider = Registry.service(RecentProjectListActionProvider.class);
      // The first argument asks for the list with its clear item; the separator then comes first,
      // ahead of the projects.
      List<AnAction> actions = provider.getActions(true, false);
      assertSame(Separator.getInstance(), actions.get(0));
      assertEquals(List.of("alpha", "beta"), actions.subList(1, actions.size()).stream().map(a -> ((ReopenProjectAction)a).getProjectName()).toList());
      // Backslashes become slashes so the expected path also matches on Windows, where the
      // action's path uses forward slashes.
      String root = projects.toString().replace('\\', '/');
      assertEquals(root + "/alpha", ((ReopenProjectAction)actions.get(1)).getProjectPath());
      // Without the clear item the provider adds nothing.
      assertTrue(provider.getActions(false, false).isEmpty());

      Project project = Registry.project();
      SearchScopeProvider scopes = Registry.<SearchScopeProvider>extensions("com.intellij.psi.search.SearchScopeProvider").stream()
        .filter(DataGripCustomScopeProvider.class::isInstance).findFirst().orElseThrow();
      DataContext context = DataContext.EMPTY_CONTEXT;
      List<SearchScope> found = scopes.getGeneralSearchScopes(project, context);
      assertEquals(1, found.size());
      assertEquals(DataGripBundle.message("scope.display.name.attached.directories"), ((ProjectScopeImpl)found.get(0)).getDisplayName());
      // The same object is returned on the second call, so the scope is made once and reused.
      assertSame(found.get(0), scopes.getGeneralSearchScopes(project, context).get(0));
    }
    finally {
      if (saved == null) System.clearProperty("idea.config.path");
      else System.setProperty("idea.config.path", saved);
    }
  }
}
