/*
 * Builds an Informix model in memory with one table of two columns and an index whose first column
 * is descending, then asks the generic script generator for the table's create definition and
 * checks the index statement. The model is filled inside modify before its schema is read back
 * from the root and handed to the task builder. The launcher loads first so that a generator is
 * registered for the model's DBMS.
 */
package com.intellij.database.dialects.base.generator;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.generic.model.GenericIndex;
import com.intellij.database.dialects.generic.model.GenericRoot;
import com.intellij.database.dialects.generic.model.GenericSchema;
import com.intellij.database.dialects.generic.model.GenericTable;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModRoot;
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
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/** The base index producer (the registered generic generator's) writes each column through its per-column hook: a descending one with "desc". */
class CreateIndexTest {
  @Test
  void indexColumnsWithTheirOrder() throws Exception {
    Launcher.load();
    BasicModModel model = ModelFactory.BLACK_HOLE.createModel(Dbms.INFORMIX);
    model.modify(BasicModRoot.class, root -> {
      root.setDbms(Dbms.INFORMIX);
      GenericSchema schema = ((GenericRoot)root).getDatabases().createOrGet("shop").getSchemas().createOrGet("sales");
      schema.setCurrent(true);
      GenericTable orders = schema.getTables().createOrGet("orders");
      // renewAt puts the columns at positions 1 and 2, which fixes their order in the table.
      orders.getColumns().renewAt((short)1, "id").setDataType(DataTypeFactory.of("integer"));
      orders.getColumns().renewAt((short)2, "note").setDataType(DataTypeFactory.of("varchar(40)"));
      GenericIndex index = orders.getIndices().createOrGet("by_note");
      // The index lists note before id, against the column positions, and the expected statement
      // keeps this list's order.
      index.setColNames(List.of("note", "id"));
      // Only note is in the reverse set, so only note gets desc.
      index.setReverseColNames(Set.of("note"));
    });
    GenericSchema schema = ((GenericRoot)model.getRoot()).getDatabases().get("shop").getSchemas().get("sales");
    ScriptingSingleModelTaskBuilder task = new ScriptingSingleModelTaskBuilder(model, ScriptCategory.CREATE_DEFINITION);
    task.setElements(List.of(schema.getTables().get("orders")));
    task.setCurrentSchema(schema);
    ScriptingResult result = ScriptGenerators.INSTANCE.byModel(model)
      .makeScript(ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("index-script"), "index", false), task.build());
    // The script text is the failure message, so any error shows together with what was produced.
    assertEquals(List.of(), result.getErrors(), result.getScriptText());
    // The second statement is the index; strip removes whitespace around it so that only the
    // statement text is compared.
    assertEquals("create index \"by_note\" on \"orders\" (\"note\" desc, \"id\")", result.getScriptStatements().get(1).strip());
  }
}
