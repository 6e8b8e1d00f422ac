/*
 * Tests extension scripts against a real schema that is read once for the whole class.
 * readDatabase creates two H2 tables linked by a foreign key, registers a data source with a
 * stored password and waits for it to load. It keeps the project, the PUBLIC schema and the
 * tables' PSI elements in static fields that both tests use. One test writes a script into the
 * plug-in's schema scripts folder and runs it on the selection. The other runs the script
 * generator with a JavaScript layout that decides the output file names.
 */
package com.intellij.database.extensions;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.DatabasePluginId;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.DataSourceSyncManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.database.dialects.h2.model.H2Root;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.script.generator.*;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.ide.CopyPasteManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.psi.PsiElement;
import host.Launcher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/** Extension scripts (JavaScript, through the served Nashorn engine) on the tables of an H2 database that a data source has read. */
class ExtensionScriptsTest {
  @TempDir static Path ourDir;
  private static Project ourProject;
  private static BasicSchema ourSchema;
  /**
   * These are the PSI elements of customers and orders, in the schema's child order, and they
   * serve as the selection passed in the data context.
   */
  private static PsiElement[] ourTables;

  @BeforeAll
  static void readDatabase() throws Exception {
    Launcher.load();
    String url = "jdbc:h2:" + ourDir.resolve("ext");
    try (Connection c = DriverManager.getConnection(url, "test", "secret"); Statement st = c.createStatement()) {
      st.execute("CREATE TABLE \"customers\" (\"id\" INT PRIMARY KEY)");
      // The reference from orders to customers gives the create script a third element besides the
      // two tables.
      st.execute("CREATE TABLE \"orders\" (\"id\" INT PRIMARY KEY, \"customer_id\" INT REFERENCES \"customers\" (\"id\"))");
    }
    ourProject = ProjectManagerEx.getInstanceEx().newProject(ourDir.resolve("project"), "ext", false);
    LocalDataSource local = new LocalDataSource();
    local.setName("ext");
    local.setUrl(url);
    local.setDriverClass("org.h2.Driver");
    local.setUsername("test");
    local.setPasswordStorage(LocalDataSource.Storage.PERSIST);
    DatabaseCredentials.getInstance().setPassword(local, new OneTimeString("secret"));
    LocalDataSourceManager.getInstance(ourProject).addDataSource(local);
    // Blocks for up to 60 seconds until the data source has loaded, so that ourSchema below is
    // filled.
    DataSourceSyncManager.getInstance().tryPerform(LoaderContext.loadAll(ourProject, local), true, true).toFuture().get(60, TimeUnit.SECONDS);
    // The database is named EXT in upper case, while the quoted table names keep their lower case.
    ourSchema = ((H2Root)((BasicModel)local.getModel()).getRoot()).getDatabases().get("EXT").getSchemas().get("PUBLIC");
    DbDataSource dataSource = DbPsiFacade.getInstance(ourProject).findDataSource(local.getUniqueId());
    // Only the two tables pass the name filter. findElement turns each model element into the PSI
    // element that the data context carries.
    ourTables = ourSchema.getChildren().filter(e -> e.getName().equals("orders") || e.getName().equals("customers"))
      .map(e -> (PsiElement)DbImplUtil.findElement(dataSource, e)).toArray(new PsiElement[0]);
  }

  /** A script in the plug-in's schema scripts folder is offered and run on the selected tables: it sees them and the clipboard. */
  @Test
  void schemaScriptRunsOnSelection() throws Exception {
    // The script is written into the live scripts directory, which is why it is deleted in finally
    // whatever the outcome.
    Path script = SchemaScripts.getScriptsDirectory(DatabasePluginId.get(), "schema").resolve("h71e-names.js");
    // The script collects the selected names, sorts them and joins them with commas, giving
    // customers,orders on CLIPBOARD. It also prints named 2 to LOG.
    Files.writeString(script, "var n = []; var it = SELECTION.iterator(); while (it.hasNext()) n.push(it.next().getName());\n" +
                              "CLIPBOARD.set(n.sort().join(',')); LOG.print('named ' + n.length);");
    try {
      // The new file has to be listed before it can be offered.
      assertTrue(SchemaScripts.getScriptFiles(DatabasePluginId.get(), "schema").contains(script));
      var context = SimpleDataContext.getSimpleContext(
        Map.of(CommonDataKeys.PROJECT.getName(), ourProject, LangDataKeys.PSI_ELEMENT_ARRAY.getName(), ourTables), null);
      assertTrue(SchemaScripts.areAvailableIn(context));
      SchemaScripts.runScript(context, script.toFile(), DatabasePluginId.get());
      // Because the script sorts the names, the clipboard text does not depend on the selection
      // order.
      assertEquals("customers,orders", CopyPasteManager.getInstance().getContents(DataFlavor.stringFlavor));
    }
    finally {
      Files.delete(script);
    }
  }

  /** A layout script names the file of each element's create script (each table's, and the foreign key's index): the generator's output is split by it. */
  @Test
  void scriptedLayoutSplitsScript() throws Exception {
    File layout = ourDir.resolve("layout.js").toFile();
    // baseName is the element's name, and fileName appends the running count, so customers becomes
    // customers-0.sql and orders becomes orders-1.sql.
    Files.writeString(layout.toPath(), "LAYOUT.baseName(function(ctx) { return ctx.object.getName(); });\n" +
                                       "LAYOUT.fileName(function(ctx) { return ctx.baseName + '-' + ctx.count + '.sql'; });");
    Map<String, String> files = new TreeMap<>();
    ScriptedScriptConsumer consumer = ScriptedScriptConsumer.createScriptedConsumer(ourProject, layout, ourDir.toFile(),
      (file, result) -> files.put(file.getName(), result.getScriptText()));
    ScriptingSingleModelTaskBuilder builder = new ScriptingSingleModelTaskBuilder((BasicModel)ourSchema.getModel(), ScriptCategory.CREATE_DEFINITION);
    // The generator takes the model elements themselves, not their PSI elements, filtered by the
    // same two names.
    builder.setElements(List.<BasicElement>copyOf(ourSchema.getChildren().filter(e -> e.getName().equals("orders") || e.getName().equals("customers")).toList()));
    ScriptingTask task = builder.build();
    // The scripted consumer receives the generator's output and calls back once for each file the
    // layout names.
    task.setConsumer((ScriptConsumer)consumer);
    ScriptGenerators.INSTANCE.makeScript(ourProject, task);
    // There must be three files, including the two named table files; the key set is printed on
    // failure.
    assertTrue(files.size() == 3 && files.containsKey("customers-0.sql") && files.containsKey("orders-1.sql"), files.keySet().toString());
    // The orders file has to begin with its own create table, which names the table as
    // "PUBLIC"."orders".
    assertTrue(files.get("orders-1.sql").startsWith("create table \"PUBLIC\".\"orders\""), files.toString());
  }
}
