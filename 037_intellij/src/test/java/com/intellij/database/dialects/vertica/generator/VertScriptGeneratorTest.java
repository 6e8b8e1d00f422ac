/*
 * Runs the Vertica script generator on models built by the schema helper: once as an alter between
 * two models, and once as the create of a single function. The helper builds a database with user
 * u and schema s. Schema s holds one function with an empty-named return argument at position 0
 * and an int argument x at position 1. The helper's parameters set the function name, the schema
 * owner, privilege inheritance and the user's memory cap. The statements helper runs any task in a
 * fresh temporary project, fails on generator errors and returns the stripped statements in the
 * order they were emitted.
 */
package com.intellij.database.dialects.vertica.generator;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.vertica.model.*;
import com.intellij.database.dialects.vertica.model.properties.VertRoutineType;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.ElementDelta;
import com.intellij.database.model.MemoryTextStorage;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModArgument;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.script.CompositeText;
import com.intellij.database.script.SimpleCompositeText;
import com.intellij.database.script.generator.ScriptCategory;
import com.intellij.database.script.generator.ScriptGenerators;
import com.intellij.database.script.generator.ScriptingAlterTaskBuilder;
import com.intellij.database.script.generator.ScriptingResult;
import com.intellij.database.script.generator.ScriptingSingleModelTaskBuilder;
import com.intellij.database.script.generator.ScriptingTask;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Vertica's registered generator over two Vertica models (made by the registered facade). */
class VertScriptGeneratorTest {
  /** A schema's owner and privileges, a function renamed in place and a user's changed caps: Vertica's statements. */
  @Test
  void alterScript() throws Exception {
    Launcher.load();
    // The two sides differ in four ways: the function name (f to g), the owner, inheritance (off
    // to on) and the memory cap (1G to null). Each difference yields exactly one expected
    // statement.
    VertSchema from = schema("f", "alice", false, "1G"), to = schema("g", "bob", true, null);
    // User u belongs to the database, so each side reaches it through its schema's parent.
    VertUser u1 = ((VertDatabase)from.getParent()).getUsers().get("u"), u2 = ((VertDatabase)to.getParent()).getUsers().get("u");
    ScriptingAlterTaskBuilder task = new ScriptingAlterTaskBuilder(from.getModel(), to.getModel());
    task.getCorrespondence().add(ElementDelta.<BasicElement>create(from, to));
    // The rename names the old function by its signature, f(int). That signature lists only
    // argument x, not the return argument at position 0.
    task.getCorrespondence().add(ElementDelta.<BasicElement>create(from.getRoutines().get("f"), to.getRoutines().get("g")));
    task.getCorrespondence().add(ElementDelta.<BasicElement>create(u1, u2));
    task.setCurrentSchema(from);
    // The order is fixed: the function rename comes first, then the schema's owner and privilege
    // statements, then the user.
    assertEquals(List.of("alter function \"f\"(int) rename to \"g\"",
                         "alter schema \"s\" owner to bob",
                         "alter schema \"s\" default include privileges",
                         "alter user \"u\"\n  memorycap none"),
                 statements(task.build()));
  }

  /** A SQL function without a stored statement is created around its body, then commented on by its signature. */
  @Test
  void createFunction() throws Exception {
    Launcher.load();
    VertRoutine f = schema("f", "alice", false, null).getRoutines().get("f");
    ((BasicModModel)f.getModel()).modify(BasicModRoot.class, root -> {
      // Only the body is stored. The expected create statement builds the header from the
      // arguments: "x" int as the parameter, and return int from the position-0 argument.
      f.setSourceText(new SimpleCompositeText("begin return x + 1; end", CompositeText.Kind.COMPACT_DEFINITION));
      // Setting a comment is what adds the second statement to the expected list.
      f.setComment("adds one");
    });
    ScriptingSingleModelTaskBuilder task = new ScriptingSingleModelTaskBuilder(f.getModel(), ScriptCategory.CREATE_COMPLETE);
    task.setElements(List.of(f));
    task.setCurrentSchema(f.getSchema());
    assertEquals(List.of("create function \"f\"(\"x\" int) return int as\nbegin return x + 1; end",
                         "comment on function \"f\"(int) is 'adds one'"),
                 statements(task.build()));
  }

  private static List<String> statements(ScriptingTask task) throws Exception {
    ScriptingResult result = ScriptGenerators.INSTANCE.forDbms(Dbms.VERTICA)
      .makeScript(ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("vert-script"), "vert", false), task);
    // Errors are asserted empty first, with the script text as the message, so a failure shows
    // what was generated.
    assertEquals(List.of(), result.getErrors(), result.getScriptText());
    return result.getScriptStatements().stream().map(String::strip).toList();
  }

  private static VertSchema schema(String function, String owner, boolean inherit, String memoryCap) {
    // assertInstanceOf both checks that the factory returned a VertImplModel and returns that
    // model already typed.
    VertImplModel model = assertInstanceOf(VertImplModel.class, ModelFactory.BLACK_HOLE.createModel(Dbms.VERTICA));
    // The storage is attached when the model is built, because createFunction later stores the
    // function body in this model.
    model.setTextStorage(new MemoryTextStorage());
    model.modify(BasicModRoot.class, root -> {
      root.setDbms(Dbms.VERTICA);
      VertDatabase db = ((VertRoot)root).getDatabases().createOrGet("db");
      // memoryCap may be null. The alter test uses null as its target value, which is scripted as
      // memorycap none.
      db.getUsers().createOrGet("u").setMemoryCap(memoryCap);
      VertSchema schema = (VertSchema)db.getSchemas().createOrGet("s");
      schema.setOwner(owner);
      schema.setInheritPrivileges(inherit);
      VertRoutine f = schema.getRoutines().createOrGet(function);
      f.setRoutineType(VertRoutineType.FUNCTION);
      // Argument 0, with an empty name and direction RETURN, supplies return int in the create
      // statement and is left out of the signature f(int).
      BasicModArgument result = f.getArguments().renewAt((short)0, "");
      result.setArgumentDirection(ArgumentDirection.RETURN);
      result.setDataType(DataTypeFactory.of("int"));
      f.getArguments().renewAt((short)1, "x").setDataType(DataTypeFactory.of("int"));
    });
    return (VertSchema)((VertRoot)model.getRoot()).getDatabases().get("db").getSchemas().get("s");
  }
}
