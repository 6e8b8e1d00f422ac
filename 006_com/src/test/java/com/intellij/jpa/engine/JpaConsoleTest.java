/*
 * Runs one JPQL query end to end through the JPA console and reads the rows back from the
 * console's result grid. The module's persistence.xml carries the provider, the H2 URL, schema
 * generation and the full path of a load script. The facet is given that file so that its first
 * unit can be turned into the pointer the console is built for. After execution the test polls
 * until a grid exists, the console is idle and the grid holds two rows. It then checks the column
 * classes, values and row numbers, checks that the connection manager lists the console's
 * configuration as active, and checks that terminate stops the console.
 */
package com.intellij.jpa.engine;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.GridModel;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.database.run.ScriptingClientDataConsumer;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.facet.JpaFacetConfiguration;
import com.intellij.jpa.facet.JpaFacetType;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFileImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.persistence.model.PersistencePackagePointer;
import com.intellij.ui.content.Content;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A JPQL query run in the JPA console of a persistence.xml unit gives its rows in the console's result grid: the console
 * (made by its builder, with its engine) writes the unit's persistence.xml for the server that the registered connection
 * manager starts in process, with the unit's mapping file by its path, and Hibernate ORM runs the query on an in-memory H2
 * (the unit's own properties).
 */
class JpaConsoleTest {
  @Test
  void jpqlQueryInTheConsoleGivesRows(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) {
      assertTrue(report.failed.stream().noneMatch(f -> f.contains("com.intellij.jpa.")), report.toString());
    }
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("jpa-console-shop", dir);
    try {
      // This file is written outside src, and its full path is formatted into the load-script
      // property below; it holds prices 3, 40 and 250.
      Path items = Files.writeString(dir.resolve("items.sql"), """
        insert into ShopItem (id, title, price) values (1, 'pen', 3);
        insert into ShopItem (id, title, price) values (2, 'lamp', 40);
        insert into ShopItem (id, title, price) values (3, 'desk', 250);
        """);
      Files.createDirectories(dir.resolve("src/META-INF"));
      // An empty mapping file, present so that the unit's mapping-file entry points at a real
      // file.
      Files.writeString(dir.resolve("src/META-INF/orm.xml"), "<entity-mappings xmlns=\"http://xmlns.jcp.org/xml/ns/persistence/orm\" version=\"2.1\"/>");
      Path xml = Files.writeString(dir.resolve("src/META-INF/persistence.xml"), """
        <persistence xmlns="http://xmlns.jcp.org/xml/ns/persistence" version="2.1">
          <persistence-unit name="shop">
            <provider>org.hibernate.jpa.HibernatePersistenceProvider</provider>
            <mapping-file>META-INF/orm.xml</mapping-file>
            <class>com.intellij.jpa.engine.ShopItem</class>
            <properties>
              <property name="javax.persistence.jdbc.url" value="jdbc:h2:mem:jpa_console_shop;DB_CLOSE_DELAY=-1"/>
              <property name="javax.persistence.schema-generation.database.action" value="drop-and-create"/>
              <property name="javax.persistence.sql-load-script-source" value="%s"/>
            </properties>
          </persistence-unit>
        </persistence>
        """.formatted(items));
      JpaFacet facet = FacetManager.getInstance(module).addFacet(FacetType.findInstance(JpaFacetType.class), "JPA", null);
      ((JpaFacetConfiguration)facet.getConfiguration()).getDescriptorsConfiguration().addConfigFile(
        JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA, VfsUtilCore.pathToUrl(xml.toString()));
      PersistencePackagePointer unit = PersistencePackageAsVirtualFileImpl.findFile(facet.getPersistenceUnits().get(0), facet);

      JpaConsole console = JpaConsole.newConsole(unit).withRunConfiguration(ConsoleRunConfiguration.newConfiguration(project)).build();
      console.showConsole(false);
      console.getLanguageConsole().setInputText("select i.title, i.price from ShopItem i where i.price > 10 order by i.price desc");
      console.executeQueries(console.getScriptModel());
      // the rows reach the grid's model after the console turns idle, on the event thread
      for (int i = 0; i < 600 && (grid(console) == null || !console.isIdle()
                                  || grid(console).getDataModel(DataAccessType.DATABASE_DATA).getRows().size() < 2); i++) Thread.sleep(100);

      // The console's history text is the message of each assertion below, so a failure shows what
      // the console printed.
      String log = console.getLanguageConsole().getHistoryViewer().getDocument().getText();
      DataGrid grid = grid(console);
      assertNotNull(grid, log);
      GridModel<DataConsumer.Row, DataConsumer.Column> model = grid.getDataModel(DataAccessType.DATABASE_DATA);
      // price is an int field, so its column carries the boxed class Integer; title gives String.
      assertEquals(List.of("java.lang.String", "java.lang.Integer"), model.getColumns().stream().map(c -> c.clazz).toList(), log);
      List<List<Object>> rows = new ArrayList<>();
      for (DataConsumer.Row row : model.getRows()) rows.add(Arrays.asList(row.values));
      // Of prices 3, 40 and 250, only 250 and 40 exceed 10, and ordering by price desc puts desk
      // before lamp.
      assertEquals(List.of(List.of("desk", 250), List.of("lamp", 40)), rows, log);
      assertEquals(List.of(1, 2), model.getRows().stream().map(r -> r.rowNum).toList(), log);  // numbered from the announced first row
      // The console's connection stays registered with the manager while the console runs.
      assertTrue(JpaConnectionManager.getInstance(project).getActiveConfigurations(unit).contains(console.getConfiguration()));
      console.terminate();
      // After terminate, the console reports itself as not started.
      assertFalse(console.isStarted());
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /**
   * Returns the data grid of the first content in the console's view that has one, or null while
   * no content carries a grid, as before any result arrives.
   */
  private static DataGrid grid(JpaConsole console) {
    for (Content content : console.getView().getUi().getContents()) {
      DataGrid grid = ScriptingClientDataConsumer.getDataGrid(content);
      if (grid != null) return grid;
    }
    return null;
  }
}
