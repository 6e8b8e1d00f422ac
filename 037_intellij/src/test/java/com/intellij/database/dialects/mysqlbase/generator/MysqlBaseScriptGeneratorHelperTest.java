/*
 * Two helpers build new MySQL models, each with schema "shop" marked current and holding either
 * one event or one function. Each test pairs a source and a target element in an alter task, sets
 * the source schema as current, and runs the registered MySQL generator. It compares the stripped
 * statements in their output order, without sorting.
 */
package com.intellij.database.dialects.mysqlbase.generator;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseEvent;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoot;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoutine;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ElementDelta;
import com.intellij.database.model.MemoryTextStorage;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.script.CompositeText;
import com.intellij.database.script.SimpleCompositeText;
import com.intellij.database.script.generator.ScriptGenerators;
import com.intellij.database.script.generator.ScriptingAlterTaskBuilder;
import com.intellij.database.script.generator.ScriptingResult;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** MySQL's registered script generator alters an event and a routine between two models. */
class MysqlBaseScriptGeneratorHelperTest {
  /** An event renamed and commented: one "alter event" statement with both clauses. */
  @Test
  void alterEventRenameAndComment() throws Exception {
    Launcher.load();
    MysqlBaseEvent from = event("purge", null);
    // The target differs in both name and comment (null to "nightly").
    MysqlBaseEvent to = event("purge_old", "nightly");
    ScriptingAlterTaskBuilder task = new ScriptingAlterTaskBuilder(from.getModel(), to.getModel());
    // Only the event pair is given; the rename comes from the pair's differing names.
    task.getCorrespondence().add(ElementDelta.<BasicElement>create(from, to));
    task.setCurrentSchema(from.getSchema());
    ScriptingResult result = ScriptGenerators.INSTANCE.forDbms(Dbms.MYSQL)
      .makeScript(ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("mysql-alter"), "mysql", false), task.build());
    assertEquals(List.of(), result.getErrors(), result.getScriptText());
    // One statement carries both the rename clause and, on a new line, the comment clause. The
    // event names appear without the schema.
    assertEquals(List.of("alter event `purge` rename to `purge_old`\ncomment 'nightly'"),
                 result.getScriptStatements().stream().map(String::strip).toList());
  }

  /** A routine renamed: MySQL renames none, so it is dropped and created anew from its stored statement. */
  @Test
  void alterRoutineRename() throws Exception {
    Launcher.load();
    MysqlBaseRoutine from = function("f");
    // The two functions differ only by name; each stored statement embeds its own name.
    MysqlBaseRoutine to = function("g");
    ScriptingAlterTaskBuilder task = new ScriptingAlterTaskBuilder(from.getModel(), to.getModel());
    task.getCorrespondence().add(ElementDelta.<BasicElement>create(from, to));
    task.setCurrentSchema(from.getSchema());
    ScriptingResult result = ScriptGenerators.INSTANCE.forDbms(Dbms.MYSQL)
      .makeScript(ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("mysql-alter"), "mysql", false), task.build());
    assertEquals(List.of(), result.getErrors(), result.getScriptText());
    // Order matters: the old function is dropped first. The new one is then created from exactly
    // the source text stored for "g", including its upper case.
    assertEquals(List.of("drop function `f`", "CREATE FUNCTION `g`(a INT) RETURNS INT RETURN a + 1"),
                 result.getScriptStatements().stream().map(String::strip).toList());
  }

  /**
   * Builds a model whose schema "shop" holds a function whose stored source text is a CREATE
   * FUNCTION statement using the given name.
   */
  private static MysqlBaseRoutine function(String name) {
    BasicModModel model = ModelFactory.BLACK_HOLE.createModel(Dbms.MYSQL);
    // The in-memory text storage is attached before modify, in which the routine's source text is
    // set.
    model.setTextStorage(new MemoryTextStorage());
    model.modify(BasicModRoot.class, root -> {
      root.setDbms(Dbms.MYSQL);
      MysqlBaseSchema schema = ((MysqlBaseRoot)root).getSchemas().createOrGet("shop");
      // Each model marks its own "shop" as current.
      schema.setCurrent(true);
      MysqlBaseRoutine f = schema.getRoutines().createOrGet(name);
      // The routine is marked as a function, and the expected drop reads "drop function".
      f.setRoutineKind(DasRoutine.Kind.FUNCTION);
      f.setSourceText(new SimpleCompositeText("CREATE FUNCTION `" + name + "`(a INT) RETURNS INT RETURN a + 1", CompositeText.Kind.ORIGINAL_TEXT));
    });
    return ((MysqlBaseRoot)model.getRoot()).getSchemas().get("shop").getRoutines().get(name);
  }

  /**
   * Builds a model whose schema "shop" holds one event with the given name and comment; comment
   * may be null, as the source side passes. No text storage is attached, since no source text is
   * set.
   */
  private static MysqlBaseEvent event(String name, String comment) {
    BasicModModel model = ModelFactory.BLACK_HOLE.createModel(Dbms.MYSQL);
    model.modify(BasicModRoot.class, root -> {
      root.setDbms(Dbms.MYSQL);
      MysqlBaseSchema schema = ((MysqlBaseRoot)root).getSchemas().createOrGet("shop");
      schema.setCurrent(true);
      schema.getEvents().createOrGet(name).setComment(comment);
    });
    // The event is read back by name from the root after modify.
    return ((MysqlBaseRoot)model.getRoot()).getSchemas().get("shop").getEvents().get(name);
  }
}
