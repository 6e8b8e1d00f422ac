/*
 * Both tests create a fresh project in a temporary directory and add a data source to it. The
 * first checks that the database view's tree grows by one node that wraps the added source, and
 * that the view's toolbar group contains the add-action popup. The second checks that setting a
 * colour on a data source removes the colour entry of its child.
 */
package com.intellij.database.view;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import host.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.tree.TreeModel;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class DatabaseViewTest {
  /** The job: the project's database view (its registered service) lists the project's data sources under its root,
   *  and its toolbar is the registered group that offers to add one. */
  @Test
  void listsTheProjectsDataSources(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "shop", true);
    DatabaseView view = DatabaseView.getDatabaseView(project);
    TreeModel tree = view.getTree().getModel();
    // The count taken before the addition makes the check independent of any nodes the new project
    // already shows. The new node is expected at index before, which is last.
    int before = tree.getChildCount(tree.getRoot());

    LocalDataSource dataSource = new LocalDataSource();
    dataSource.setName("orders");
    dataSource.setUrl("jdbc:postgresql://127.0.0.1:5432/orders");
    LocalDataSourceManager.getInstance(project).addDataSource(dataSource);

    assertEquals(before + 1, tree.getChildCount(tree.getRoot()));
    Object node = tree.getChild(tree.getRoot(), before);
    assertEquals("orders", ((DbDataSource)node).getName());
    // The node wraps the very LocalDataSource that was added, not a copy.
    assertSame(dataSource, ((DbDataSource)node).getDelegate());

    ActionGroup toolbar = (ActionGroup)ActionManager.getInstance().getAction("DatabaseViewToolbar");
    // The toolbar's children are asked for with a null event.
    assertTrue(Arrays.asList(toolbar.getChildren(null)).contains(ActionManager.getInstance().getAction("DatabaseView.AddActionGroupPopup")));
  }

  /** A colour set on a data source with its children drops the colours that its children had. */
  @Test
  void colourSetOnADataSourceRecursivelyClearsItsChildren(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "shop", true);
    LocalDataSource local = new LocalDataSource();
    local.setUrl("jdbc:postgresql://127.0.0.1:5432/orders");
    LocalDataSourceManager.getInstance(project).addDataSource(local);
    // The DbDataSource is looked up through the unique id that the data source got when it was
    // added.
    DbDataSource dataSource = DbPsiFacade.getInstance(project).findDataSource(local.getUniqueId());
    Map<String, String> colors = DatabaseColorManager.getLocalColorManager(project).getState().colors;
    // Seeds a colour for a schema under the data source, keyed by "public/", the data source's id
    // and ":schema".
    colors.put("public/" + local.getUniqueId() + ":schema", "Red");

    DatabaseColorManager.setColorId(dataSource, "Blue", true, false);
    // Only the data source's own entry is left, so the schema's Red entry was removed.
    assertEquals(Map.of(local.getUniqueId(), "Blue"), colors);
  }
}
