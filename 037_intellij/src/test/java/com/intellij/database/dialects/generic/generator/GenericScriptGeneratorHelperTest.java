/*
 * Builds an Informix model with one table in database shop and schema sales, then asks the
 * generator chosen for that model for a CREATE_DEFINITION script of the table. The table has two
 * columns, a primary key and a check. The expected output is two statements: a create table with
 * the columns and the primary key inline, then a separate alter table adding the check constraint.
 */
package com.intellij.database.dialects.generic.generator;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.generic.model.GenericCheck;
import com.intellij.database.dialects.generic.model.GenericKey;
import com.intellij.database.dialects.generic.model.GenericRoot;
import com.intellij.database.dialects.generic.model.GenericSchema;
import com.intellij.database.dialects.generic.model.GenericTable;
import com.intellij.database.dialects.generic.model.GenericTableColumn;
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

import static org.junit.jupiter.api.Assertions.*;

/** The script generator registered for every DBMS without its own creates a table of the generic model. */
class GenericScriptGeneratorHelperTest {
  /** Its columns and key in its body, then its check added to it. */
  @Test
  void createTable() throws Exception {
    Launcher.load();
    BasicModModel model = ModelFactory.BLACK_HOLE.createModel(Dbms.INFORMIX);
    model.modify(BasicModRoot.class, root -> {
      root.setDbms(Dbms.INFORMIX);
      // The generic root holds databases, each holding schemas, so the schema sits two levels
      // below the root.
      GenericSchema schema = ((GenericRoot)root).getDatabases().createOrGet("shop").getSchemas().createOrGet("sales");
      // The expected statements carry no database or schema prefix, and sales is current both here
      // and in the task.
      schema.setCurrent(true);
      GenericTable orders = schema.getTables().createOrGet("orders");
      GenericTableColumn id = orders.getColumns().renewAt((short)1, "id");
      id.setDataType(DataTypeFactory.of("integer"));
      id.setNotNull(true);
      orders.getColumns().renewAt((short)2, "note").setDataType(DataTypeFactory.of("varchar(40)"));
      GenericKey pk = orders.getKeys().createOrGet("orders_pk");
      pk.setPrimary(true);
      // The key names id, and the expected script renders it as a table constraint after the
      // columns, not on the column itself.
      pk.setColNames(List.of("id"));
      GenericCheck check = orders.getChecks().createOrGet("positive_id");
      // The predicate text appears in the check exactly as written: id > 0.
      check.setPredicate("id > 0");
    });
    GenericSchema schema = ((GenericRoot)model.getRoot()).getDatabases().get("shop").getSchemas().get("sales");
    ScriptingSingleModelTaskBuilder task = new ScriptingSingleModelTaskBuilder(model, ScriptCategory.CREATE_DEFINITION);
    task.setElements(List.of(schema.getTables().get("orders")));
    task.setCurrentSchema(schema);
    // byModel picks the generator from the model rather than from a Dbms value.
    ScriptingResult result = ScriptGenerators.INSTANCE.byModel(model)
      .makeScript(ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("generic-script"), "generic", false), task.build());
    assertEquals(List.of(), result.getErrors(), result.getScriptText());
    // Statements are compared after strip(), so only leading and trailing whitespace is ignored;
    // inner newlines and the two-space indentation must match exactly.
    assertEquals(List.of("create table \"orders\" (\n  \"id\" integer not null,\n  \"note\" varchar(40),\n  constraint \"orders_pk\" primary key (\"id\")\n)",
                         "alter table \"orders\" add constraint \"positive_id\" check (id > 0)"),
                 result.getScriptStatements().stream().map(String::strip).toList());
  }
}
