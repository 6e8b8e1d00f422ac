/*
 * Finds the database delete provider among the registered DeleteProvider extensions. It then sets
 * up a project with one data source that has an open session and checks which selections the
 * provider accepts. Removing the data source node through its removal helper must finalize the
 * session and leave none. The data source is removed from the project in a finally block.
 */
package com.intellij.database.console;

import com.intellij.database.console.session.DatabaseSession;
import com.intellij.database.console.session.DatabaseSessionManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.ide.DeleteProvider;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The services view's registered delete provider: a selected data source with open sessions can be deleted, which
 *  closes its sessions; a selection with a node it does not know is not deletable; the stand-in's dialog answers No. */
class ServiceViewDeleteProviderTest {
  /**
   * Selected items are passed as an Object array, so nodes of any type can be mixed, as the second
   * check does with a plain string.
   */
  private static DataContext selection(Project project, Object... nodes) {
    return SimpleDataContext.getSimpleContext(Map.of(CommonDataKeys.PROJECT.getName(), project,
                                                     PlatformCoreDataKeys.SELECTED_ITEMS.getName(), nodes), null);
  }

  @Test
  void closesTheSessionsOfASelectedDataSource(@TempDir Path dir) throws Exception {
    Launcher.load();
    // Registry lists every extension registered under the interface's name; the first that is the
    // database provider is used, and orElseThrow fails the test when there is none.
    DeleteProvider provider = Registry.<Object>extensions(DeleteProvider.class.getName()).stream()
      .filter(DatabaseServiceViewDeleteElementProvider.class::isInstance).map(DeleteProvider.class::cast).findFirst().orElseThrow();
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "services", false);
    LocalDataSource local = new LocalDataSource();
    local.setName("orders");
    local.setUrl("jdbc:postgresql://127.0.0.1:1/orders");
    LocalDataSourceManager.getInstance(project).addDataSource(local);
    try {
      DatabaseSession session = DatabaseSessionManager.getSession(project, local);
      DbDataSource node = DbPsiFacade.getInstance(project).findDataSource(local.getUniqueId());
      assertTrue(provider.canDeleteElement(selection(project, node)));
      // One node the provider does not know is enough to make the whole selection undeletable.
      assertFalse(provider.canDeleteElement(selection(project, node, "another view's node")));
      provider.deleteElement(selection(project, node));
      // Calling deleteElement leaves the session open; the direct removal on the next line is what
      // closes it.
      assertFalse(session.getState().isFinalized());
      // Removes the node through the helper that forNode, reached through the Kotlin companion,
      // returns for it.
      DatabaseServiceViewDeleteElementProvider.RemoveHelper.Companion.forNode(node).remove(project, node);
      assertTrue(session.getState().isFinalized());
      assertTrue(DatabaseSessionManager.getSessions(project, local).isEmpty());
      // Once the data source has no sessions, the same selection is no longer deletable.
      assertFalse(provider.canDeleteElement(selection(project, node)));
    }
    finally {
      // Runs in finally, so a failed assertion does not leave the data source registered with the
      // project's manager.
      LocalDataSourceManager.getInstance(project).removeDataSource(local);
    }
  }
}
