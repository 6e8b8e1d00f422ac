/*
 * Each test builds two separate Hive models with the schema helper, adds the pairs of matching
 * elements to an alter task, and asks the Hive script generator for the script. The helper makes a
 * new model on every call, always with schema "s" and view "v". The "from" and "to" elements are
 * therefore linked only by the correspondences the test adds. Launcher.load() runs before each
 * generator lookup. Statements are stripped before comparison, and the first test also sorts them
 * so the generator's output order does not matter.
 */
package com.intellij.database.dialects.hivebase.generator;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.hive.model.*;
import com.intellij.database.model.ElementDelta;
import com.intellij.database.model.MemoryTextStorage;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.NameValue;
import com.intellij.database.model.basic.BasicElement;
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

/**
 * Hive's registered generator alters a schema's location and properties and a view's comment and query between two Hive
 * models (made by the registered facade).
 */
class HiveBaseScriptGeneratorTest {
  @Test
  void alterScript() throws Exception {
    Launcher.load();
    // The two sides differ in location, in the value of property "k", in the view comment (null
    // becomes "it's new") and in the view query, so four statements are expected.
    HiveSchema from = schema("/warehouse/a", "v1", null, "select 1"), to = schema("/warehouse/b", "v2", "it's new", "select 2");
    ScriptingAlterTaskBuilder task = new ScriptingAlterTaskBuilder(from.getModel(), to.getModel());
    // The expected output holds both alter schema and alter view statements, so the schema pair
    // and the view pair are both given.
    task.getCorrespondence().add(ElementDelta.<BasicElement>create(from, to));
    task.getCorrespondence().add(ElementDelta.<BasicElement>create(from.getViews().get("v"), to.getViews().get("v")));
    task.setCurrentSchema(from);
    ScriptingResult result = ScriptGenerators.INSTANCE.forDbms(Dbms.HIVE)
      .makeScript(ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("hive-script"), "hive", false), task.build());
    // Passing the script text as the failure message shows the whole generated output when errors
    // are reported.
    assertEquals(List.of(), result.getErrors(), result.getScriptText());
    // The list is in sorted order: "set dbproperties" comes before "set location" (d < l), and "as
    // select" before "set tblproperties" (a < s). The apostrophe in the comment comes out as a
    // backslash before the quote, 'it\'s new', in the SQL.
    assertEquals(List.of("alter schema \"s\" set dbproperties ('k' = 'v2')",
                         "alter schema \"s\" set location '/warehouse/b'",
                         "alter view \"v\" as select 2",
                         "alter view \"v\" set tblproperties ('comment' = 'it\\'s new')"),
                 result.getScriptStatements().stream().map(String::strip).sorted().toList());
  }

  /** A comment ending in a backslash: the backslash is escaped, so the literal keeps its closing quote. */
  @Test
  void commentEndingInBackslash() throws Exception {
    Launcher.load();
    // Only the comment differs: the Java literal "a\\" is the letter a followed by one backslash,
    // and location, property and query are the same on both sides.
    HiveSchema from = schema("/w", "v", null, "select 1"), to = schema("/w", "v", "a\\", "select 1");
    ScriptingAlterTaskBuilder task = new ScriptingAlterTaskBuilder(from.getModel(), to.getModel());
    // Only the view pair is added, because the schema did not change.
    task.getCorrespondence().add(ElementDelta.<BasicElement>create(from.getViews().get("v"), to.getViews().get("v")));
    task.setCurrentSchema(from);
    ScriptingResult result = ScriptGenerators.INSTANCE.forDbms(Dbms.HIVE)
      .makeScript(ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("hive-comment"), "hive", false), task.build());
    // The single backslash becomes two in the SQL ('a\\'), so the closing quote is not escaped.
    // With one statement no sorting is needed.
    assertEquals(List.of("alter view \"v\" set tblproperties ('comment' = 'a\\\\')"),
                 result.getScriptStatements().stream().map(String::strip).toList(), result.getScriptText());
  }

  /** A view whose properties are all removed: its keys are unset, and no empty set statement is written. */
  @Test
  void viewPropertiesRemoved() throws Exception {
    Launcher.load();
    // Both sides start out equal. Only the source view then gets properties "k" and "l", so the
    // target view has none of them.
    HiveSchema from = schema("/w", "v", null, "select 1"), to = schema("/w", "v", null, "select 1");
    // modify hands over a BasicModRoot, so the root is cast to HiveRoot to reach schema "s" and
    // view "v".
    from.getModel().modify(BasicModRoot.class, root -> ((HiveRoot)root).getSchemas().get("s").getViews().get("v")
      .setProperties(List.of(new NameValue("k", "a"), new NameValue("l", "b"))));
    ScriptingAlterTaskBuilder task = new ScriptingAlterTaskBuilder(from.getModel(), to.getModel());
    task.getCorrespondence().add(ElementDelta.<BasicElement>create(from.getViews().get("v"), to.getViews().get("v")));
    task.setCurrentSchema(from);
    ScriptingResult result = ScriptGenerators.INSTANCE.forDbms(Dbms.HIVE)
      .makeScript(ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("hive-properties"), "hive", false), task.build());
    assertEquals(List.of(), result.getErrors(), result.getScriptText());
    // The removed keys are listed together in one unset statement, and no set statement with an
    // empty list appears.
    assertEquals(List.of("alter view \"v\" unset tblproperties ('k', 'l')"),
                 result.getScriptStatements().stream().map(String::strip).toList(), result.getScriptText());
  }

  /**
   * Builds a new Hive model holding schema "s" with one property "k" and view "v"; comment may be
   * null, as the "from" sides pass.
   */
  private static HiveSchema schema(String location, String property, String comment, String query) {
    // assertInstanceOf both checks the factory's model type and returns it already cast to
    // HiveImplModel.
    HiveImplModel model = assertInstanceOf(HiveImplModel.class, ModelFactory.BLACK_HOLE.createModel(Dbms.HIVE));
    // The in-memory text storage is attached before modify, in which the view's source text is
    // set.
    model.setTextStorage(new MemoryTextStorage());
    model.modify(BasicModRoot.class, root -> {
      root.setDbms(Dbms.HIVE);
      // createOrGet creates "s" here, since every call of this helper starts from a new model.
      HiveSchema schema = ((HiveRoot)root).getSchemas().createOrGet("s");
      schema.setLocation(location);
      schema.setProperties(List.of(new NameValue("k", property)));
      HiveView view = schema.getViews().createOrGet("v");
      view.setComment(comment);
      view.setSourceText(new SimpleCompositeText(query, CompositeText.Kind.ORIGINAL_TEXT));
    });
    // The schema is read back from the model's root after modify, rather than kept from inside the
    // lambda.
    return ((HiveRoot)model.getRoot()).getSchemas().get("s");
  }
}
