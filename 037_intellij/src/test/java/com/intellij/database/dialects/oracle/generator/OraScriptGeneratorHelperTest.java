/*
 * Builds Oracle models in memory and runs the script generator that ScriptGenerators picks for
 * each model, comparing the statements it emits. createTablesAndSynonym asks for create
 * definitions of an identity-column table, a global temporary table with a foreign key to it, and
 * a public synonym. executeFunction asks for an execute script of a function with one in and one
 * out argument, which comes back as a single anonymous block. Each test builds its model, a task
 * naming the elements and the current schema, and a new project in a temporary directory for
 * makeScript. Statements are stripped of surrounding whitespace before comparing.
 */
package com.intellij.database.dialects.oracle.generator;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.*;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.script.generator.ScriptCategory;
import com.intellij.database.script.generator.ScriptGenerators;
import com.intellij.database.script.generator.ScriptingResult;
import com.intellij.database.script.generator.ScriptingSingleModelTaskBuilder;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Oracle's registered script generator creates the Oracle model's tables and synonyms, and calls its routines. */
class OraScriptGeneratorHelperTest {
  /** An identity column, a temporary table referring to the other, a public synonym. */
  @Test
  void createTablesAndSynonym() throws Exception {
    Launcher.load();
    BasicModModel model = ModelFactory.BLACK_HOLE.createModel(Dbms.ORACLE);
    model.modify(OraRoot.class, root -> {
      OraSchema app = root.getSchemas().createOrGet("APP");
      // APP is current both in the model and in the task, which is why the expected statements
      // name DEPT and EMP without a schema.
      app.setCurrent(true);
      // DEPT has object id 1 and ID is its column at position 1.
      OraTableColumn id = app.getTables().renew(1, "DEPT").getColumns().renewAt((short)1, "ID");
      id.setDataType(DataTypeFactory.of("NUMBER(10)"));
      id.setAutoInc(true);
      // Start 1 and increment 10 become "generated as identity (start with 1 increment by 10)";
      // the null third value adds no clause.
      id.setSequenceIdentity(new SequenceIdentity(1L, 10L, null));
      OraTable emp = app.getTables().renew(2, "EMP");
      // Temporary plus preserve renders as "create global temporary table" with "on commit
      // preserve rows".
      emp.setTemporary(true);
      emp.setTemporaryPreserve(true);
      emp.getColumns().renewAt((short)1, "DEPT_ID").setDataType(DataTypeFactory.of("NUMBER(10)"));
      // The key refers to columns and its table by name; it is rendered inline as a constraint of
      // EMP.
      OraForeignKey fk = emp.getForeignKeys().createOrGet("EMP_DEPT_FK");
      fk.setColNames(List.of("DEPT_ID"));
      fk.setRefTableName("DEPT");
      fk.setRefColNames(List.of("ID"));
      // A synonym in schema PUBLIC is created as "create public synonym".
      OraSynonym staff = root.getSchemas().createOrGet("PUBLIC").getSynonyms().renew(3, "STAFF");
      staff.setTargetSchemaName("APP");
      staff.setTargetObjectName("EMP");
      staff.setTargetObjectKind(ObjectKind.TABLE);
    });
    OraRoot root = (OraRoot)model.getRoot();
    ScriptingSingleModelTaskBuilder task = new ScriptingSingleModelTaskBuilder(model, ScriptCategory.CREATE_DEFINITION);
    // The elements are passed as synonym, EMP, DEPT, but the expected output has DEPT before EMP,
    // the table that refers to it.
    task.setElements(List.of(root.getSchemas().get("PUBLIC").getSynonyms().get("STAFF"),
                             root.getSchemas().get("APP").getTables().get("EMP"), root.getSchemas().get("APP").getTables().get("DEPT")));
    task.setCurrentSchema(root.getSchemas().get("APP"));
    ScriptingResult result = ScriptGenerators.INSTANCE.byModel(model)
      .makeScript(ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("ora-script"), "ora", false), task.build());
    // The script text is the failure message, so a failing run shows what was generated.
    assertEquals(List.of(), result.getErrors(), result.getScriptText());
    // Three statements are expected, one per element.
    assertEquals(List.of("create public synonym \"STAFF\" for \"EMP\"",
                         "create table \"DEPT\" (\n  \"ID\" NUMBER(10) generated as identity (start with 1 increment by 10)\n)",
                         "create global temporary table \"EMP\" (\n  \"DEPT_ID\" NUMBER(10),\n" +
                         "  constraint \"EMP_DEPT_FK\" foreign key (\"DEPT_ID\") references \"DEPT\" (\"ID\")\n) on commit preserve rows"),
                 result.getScriptStatements().stream().map(String::strip).toList());
  }

  /** A function with an in and an out argument called in an anonymous block, its results printed. */
  @Test
  void executeFunction() throws Exception {
    Launcher.load();
    BasicModModel model = ModelFactory.BLACK_HOLE.createModel(Dbms.ORACLE);
    model.modify(OraRoot.class, root -> {
      OraSchema app = root.getSchemas().createOrGet("APP");
      app.setCurrent(true);
      OraSingleRoutine f = app.getRoutines().renew(1, "SALARY");
      f.setRoutineKind(DasRoutine.Kind.FUNCTION);
      // The return type NUMBER(10,2) becomes the type of the block's result variable.
      f.createOrGetReturnArgument().setDataType(DataTypeFactory.of("NUMBER(10,2)"));
      // P_ID keeps the default direction and is declared with ":= 0", so the block passes a value.
      OraArgument id = f.getArguments().renewAt((short)1, "P_ID");
      id.setDataType(DataTypeFactory.of("NUMBER(10)"));
      OraArgument name = f.getArguments().renewAt((short)2, "P_NAME");
      name.setDataType(DataTypeFactory.of("VARCHAR2"));
      // P_NAME is out, so it is declared without a value and printed after the call. Its VARCHAR2
      // has no length and is declared as VARCHAR2(4000).
      name.setArgumentDirection(ArgumentDirection.OUT);
    });
    OraSchema app = ((OraRoot)model.getRoot()).getSchemas().get("APP");
    ScriptingSingleModelTaskBuilder task = new ScriptingSingleModelTaskBuilder(model, ScriptCategory.EXECUTE);
    task.setElements(List.of(app.getRoutines().get("SALARY")));
    task.setCurrentSchema(app);
    ScriptingResult result = ScriptGenerators.INSTANCE.byModel(model)
      .makeScript(ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("ora-execute"), "ora", false), task.build());
    assertEquals(List.of(), result.getErrors(), result.getScriptText());
    // The whole block is one statement, with named notation for both arguments.
    assertEquals(List.of("""
                           declare
                             result NUMBER(10,2);
                             "P_ID" NUMBER(10) := 0;
                             "P_NAME" VARCHAR2(4000);
                           begin
                             result := "SALARY"(
                               "P_ID" => "P_ID",
                               "P_NAME" => "P_NAME"
                             );
                             dbms_output.put_line('result = ' || result);
                             dbms_output.put_line('"P_NAME" = ' || "P_NAME");
                           end;"""), result.getScriptStatements().stream().map(String::strip).toList());
  }
}
