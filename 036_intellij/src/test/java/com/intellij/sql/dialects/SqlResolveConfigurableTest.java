/*
 * Drives the page through its own editor rather than setting mappings directly. Two data sources
 * are added to the shared registry project and the page is reset. The project row's popup tree is
 * opened, a key press toggles one row, then apply writes the mapping and its rendering is checked.
 * The prior project mapping and both sources are put back in finally, since the project outlives
 * the test.
 */
package com.intellij.sql.dialects;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.database.util.TreePattern;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.ui.SimpleColoredText;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import static org.junit.jupiter.api.Assertions.*;

/** The registered SQL resolve page: unchecking a data source in the project row's editor and applying narrows the project's resolve scope. */
class SqlResolveConfigurableTest {
  @Test
  void appliesTheProjectScope() throws Exception {
    Launcher.load();
    Project project = Registry.project();
    // The page is taken from the registered projectConfigurable extensions, not constructed, so
    // the test covers the registered instance; orElseThrow fails the test where none is
    // registered.
    SqlResolveConfigurable page = Registry.<Configurable>extensions("com.intellij.projectConfigurable").stream()
      .filter(SqlResolveConfigurable.class::isInstance).map(SqlResolveConfigurable.class::cast).findFirst().orElseThrow();
    LocalDataSource orders = source("orders"), stock = source("stock");
    SqlResolveMappings mappings = SqlResolveMappings.getInstance(project);
    // The project mapping (null key) is saved before any change so that finally can restore it.
    TreePattern old = mappings.getConfiguredMapping(null);
    try {
      LocalDataSourceManager.getInstance(project).addDataSource(orders);
      LocalDataSourceManager.getInstance(project).addDataSource(stock);
      page.reset();
      JBPopup popup = page.editValue(null, SimpleDataContext.getProjectContext(project));
      JTree tree = (JTree)((JScrollPane)popup.getContent()).getViewport().getView();
      // every data source is checked (no mapping: all of them); space on the "orders" row unchecks it
      int row = 0;
      // Each row is rendered and its checkbox label compared, walking down until the row labelled
      // orders; that row index then selects the node the space key toggles.
      while (!"orders".equals(((JCheckBox)tree.getCellRenderer().getTreeCellRendererComponent(
        tree, tree.getPathForRow(row).getLastPathComponent(), false, false, true, row, false)).getText())) row++;
      tree.setSelectionRow(row);
      KeyEvent space = new KeyEvent(tree, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' ');
      // The event goes straight to every registered key listener rather than through the event
      // queue, so the toggle takes effect before the popup is cancelled.
      for (KeyListener listener : tree.getKeyListeners()) listener.keyPressed(space);
      popup.cancel();
      assertTrue(page.isModified());
      page.apply();
      assertFalse(page.isModified());
      TreePattern applied = mappings.getMapping(null);
      assertNotEquals(SqlResolveMappings.ALL_DATA_SOURCES, applied);
      SimpleColoredText shown = new SimpleColoredText();
      page.renderValue(null, applied, shown);
      assertEquals("<Default> (stock)", shown.toString());
    }
    finally {
      mappings.setMapping(null, old);
      LocalDataSourceManager.getInstance(project).removeDataSource(orders);
      LocalDataSourceManager.getInstance(project).removeDataSource(stock);
    }
  }

  private static LocalDataSource source(String name) {
    LocalDataSource source = new LocalDataSource();
    source.setName(name);
    source.setUrl("jdbc:postgresql://127.0.0.1:5432/" + name);
    return source;
  }
}
