/*
 * Exercises the script generator registered for Dbms.SYBASE in two ways. One test builds a create
 * script for objects built in one model. The other builds an alter script from explicit
 * correspondences between two models. Each test builds its models inside modify, assembles a task
 * with a builder and runs it in a fresh temporary project. It first asserts that there are no
 * errors, passing the script text as the failure message, and then compares the stripped
 * statements. The server helper builds both sides of the alter from the same code and switches
 * only a few values.
 */
package com.intellij.database.dialects.sybase.generator;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.sybase.model.*;
import com.intellij.database.model.ElementDelta;
import com.intellij.database.model.MemoryTextStorage;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.script.CompositeText;
import com.intellij.database.script.SimpleCompositeText;
import com.intellij.database.script.generator.ScriptCategory;
import com.intellij.database.script.generator.ScriptGenerators;
import com.intellij.database.script.generator.ScriptingAlterTaskBuilder;
import com.intellij.database.script.generator.ScriptingResult;
import com.intellij.database.script.generator.ScriptingSingleModelTaskBuilder;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.util.EnumSet;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Sybase ASE's registered script generator creates a trigger and a procedure group of its model, and alters a server's login, user and column. */
class AseScriptGeneratorHelperTest {
  /** The trigger written around its body on its table and events; the group as its numbered procedures. */
  @Test
  void createTriggerAndProcedureGroup() throws Exception {
    Launcher.load();
    BasicModModel model = ModelFactory.BLACK_HOLE.createModel(Dbms.SYBASE);
    // An in-memory text storage is attached before modify, ahead of the setSourceText calls below.
    // The server helper sets no source text and attaches none.
    model.setTextStorage(new MemoryTextStorage());
    model.modify(AseRoot.class, root -> {
      AseDatabase db = root.getDatabases().createOrGet("shop");
      db.setCurrent(true);
      AseSchema schema = db.getSchemas().createOrGet("dbo");
      schema.setCurrent(true);
      AseTable orders = schema.getTables().createOrGet("orders");
      orders.getColumns().renewAt((short)1, "id").setDataType(DataTypeFactory.of("int"));
      AseTrigger trigger = orders.getTriggers().createOrGet("orders_log");
      trigger.setEvents(EnumSet.of(TrigEvent.INSERT, TrigEvent.UPDATE));
      // Only the body is stored for the trigger. The expected statement shows the header built
      // around it from the table [orders] and the events insert, update.
      trigger.setSourceText(new SimpleCompositeText("print 'changed'", CompositeText.Kind.COMPACT_DEFINITION));
      AseProcedureGroup group = schema.getProcedureGroups().createOrGet("report");
      for (short i = 1; i <= 2; i++) {
        // Each numbered procedure stores its full statement as ORIGINAL_TEXT, and the expected
        // output repeats that text unchanged: report;1 selects 1 and report;2 selects 2.
        group.getProcedures().renewAt(i, "report").setSourceText(
          new SimpleCompositeText("create procedure report;" + i + " as select " + i, CompositeText.Kind.ORIGINAL_TEXT));
      }
    });
    AseSchema schema = ((AseRoot)model.getRoot()).getDatabases().get("shop").getSchemas().get("dbo");
    ScriptingSingleModelTaskBuilder task = new ScriptingSingleModelTaskBuilder(model, ScriptCategory.CREATE_COMPLETE);
    task.setElements(List.of(schema.getTables().get("orders").getTriggers().get("orders_log"), schema.getProcedureGroups().get("report")));
    task.setCurrentSchema(schema);
    ScriptingResult result = ScriptGenerators.INSTANCE.forDbms(Dbms.SYBASE)
      .makeScript(ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("ase-script"), "ase", false), task.build());
    assertEquals(List.of(), result.getErrors(), result.getScriptText());
    // The statements are stripped and sorted, so only their set is checked, not the order they are
    // emitted in. Sorting puts both create procedure lines ahead of create trigger, because p
    // sorts before t.
    assertEquals(List.of("create procedure report;1 as select 1", "create procedure report;2 as select 2",
                         "create trigger [orders_log]\n  on [orders]\n  for insert, update\n  as\n  print 'changed'"),
                 result.getScriptStatements().stream().map(String::strip).sorted().toList());
  }

  /** A login's default database (changed from master), a user moved to a group and a column's type: a statement each. */
  @Test
  void alterLoginUserAndColumn() throws Exception {
    Launcher.load();
    // The two models are separate, so elements cannot be matched by identity. Each pair below is
    // declared explicitly as an ElementDelta from the old element to the new one.
    AseRoot from = server(false), to = server(true);
    AseDatabase fromDb = from.getDatabases().get("shop"), toDb = to.getDatabases().get("shop");
    ScriptingAlterTaskBuilder task = new ScriptingAlterTaskBuilder(from.getModel(), to.getModel());
    task.getCorrespondence().add(ElementDelta.<BasicElement>create(from.getLogins().get("app"), to.getLogins().get("app")));
    task.getCorrespondence().add(ElementDelta.<BasicElement>create(fromDb.getUsers().get("clerk"), toDb.getUsers().get("clerk")));
    task.getCorrespondence().add(ElementDelta.<BasicElement>create(fromDb.getSchemas().get("dbo").getTables().get("orders").getColumns().get("id"),
                                                                   toDb.getSchemas().get("dbo").getTables().get("orders").getColumns().get("id")));
    // The current database is shop, yet the login change is expected to be wrapped in use [master]
    // before it and use [shop] after it.
    task.setCurrentDatabase(fromDb);
    ScriptingResult result = ScriptGenerators.INSTANCE.forDbms(Dbms.SYBASE)
      .makeScript(ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("ase-alter"), "ase", false), task.build());
    assertEquals(List.of(), result.getErrors(), result.getScriptText());
    // These statements are not sorted, because the use switches make their order part of the
    // expected result.
    assertEquals(List.of("use [master]", "alter login [app] modify default database [shop]", "use [shop]", "sp_changegroup [staff], [clerk]",
                         "alter table [dbo].[orders] modify [id] bigint"),
                 result.getScriptStatements().stream().map(String::strip).toList());
  }

  /**
   * Builds one server model. With altered set, the login's default database becomes shop instead
   * of master, the clerk moves into staff, and id becomes bigint instead of int.
   */
  private static AseRoot server(boolean altered) {
    BasicModModel model = ModelFactory.BLACK_HOLE.createModel(Dbms.SYBASE);
    model.modify(AseRoot.class, root -> {
      AseLogin login = root.getLogins().createOrGet("app");
      login.setObjectId(10);
      login.setDefaultDatabaseName(altered ? "shop" : "master");
      AseDatabase db = root.getDatabases().createOrGet("shop");
      db.setCurrent(true);
      AseUser group = db.getUsers().createOrGet("staff");
      group.setGroup(true);
      group.setObjectId(16384);
      AseUser clerk = db.getUsers().createOrGet("clerk");
      // The clerk's login id equals the login's object id, 10, in both models.
      clerk.setLoginId(10);
      // In the altered model the clerk's group id equals staff's object id, 16384, which yields
      // sp_changegroup [staff], [clerk]; in the other model it is 0.
      clerk.setGroupId(altered ? 16384 : 0);
      AseTable orders = db.getSchemas().createOrGet("dbo").getTables().createOrGet("orders");
      orders.getColumns().renewAt((short)1, "id").setDataType(DataTypeFactory.of(altered ? "bigint" : "int"));
    });
    return (AseRoot)model.getRoot();
  }
}
