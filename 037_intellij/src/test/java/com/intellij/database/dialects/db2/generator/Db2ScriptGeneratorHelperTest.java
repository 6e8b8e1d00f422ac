/*
 * Builds two separate Db2 models that differ only in one column's type and nullability. It pairs
 * the two columns as one element delta in an alter task and runs the registered Db2 LUW script
 * generator on the task. The generator needs a project, made new in a temporary directory. The
 * output is compared statement by statement after stripping surrounding whitespace.
 */
package com.intellij.database.dialects.db2.generator;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.db2.model.Db2Root;
import com.intellij.database.dialects.db2.model.Db2Schema;
import com.intellij.database.dialects.db2.model.Db2Table;
import com.intellij.database.dialects.db2.model.Db2TableColumn;
import com.intellij.database.model.ElementDelta;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.script.generator.ScriptGenerators;
import com.intellij.database.script.generator.ScriptingAlterTaskBuilder;
import com.intellij.database.script.generator.ScriptingResult;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Db2's registered script generator alters a table's column between two models. */
class Db2ScriptGeneratorHelperTest {
  /** A column's type widened and made not null: each its statement, then the reorganization the table waits for. */
  @Test
  void alterColumnTypeAndNullability() throws Exception {
    Launcher.load();
    Db2TableColumn from = column(false);
    Db2TableColumn to = column(true);
    ScriptingAlterTaskBuilder task = new ScriptingAlterTaskBuilder(from.getModel(), to.getModel());
    // Pairs the old column with the new one as a single element delta between the two models.
    task.getCorrespondence().add(ElementDelta.<BasicElement>create(from, to));
    task.setCurrentSchema(from.getTable().getSchema());
    ScriptingResult result = ScriptGenerators.INSTANCE.forDbms(Dbms.DB2_LUW)
      .makeScript(ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("db2-alter"), "db2", false), task.build());
    // The script text is the failure message, so a failing run shows what was generated.
    assertEquals(List.of(), result.getErrors(), result.getScriptText());
    // The table name carries no schema prefix; APP is current both in each model and in the task.
    assertEquals(List.of("alter table \"ORDERS\" alter column \"NOTE\" set data type VARCHAR(80)",
                         "alter table \"ORDERS\" alter column \"NOTE\" set not null",
                         "call sysproc.admin_cmd('reorg table \"ORDERS\"')"),
                 result.getScriptStatements().stream().map(String::strip).toList());
  }

  /**
   * Each call builds its own model, so the two columns belong to different models; altered picks
   * VARCHAR(80) not null over VARCHAR(40) nullable.
   */
  private static Db2TableColumn column(boolean altered) {
    BasicModModel model = ModelFactory.BLACK_HOLE.createModel(Dbms.DB2_LUW);
    model.modify(BasicModRoot.class, root -> {
      root.setDbms(Dbms.DB2_LUW);
      Db2Schema schema = ((Db2Root)root).getSchemas().createOrGet("APP");
      schema.setCurrent(true);
      // NOTE is given position 1 in both models.
      Db2TableColumn note = schema.getTables().createOrGet("ORDERS").getColumns().renewAt((short)1, "NOTE");
      note.setDataType(DataTypeFactory.of(altered ? "VARCHAR(80)" : "VARCHAR(40)"));
      note.setNotNull(altered);
    });
    // The column is looked up from the model's root after modify returns.
    Db2Table orders = ((Db2Root)model.getRoot()).getSchemas().get("APP").getTables().get("ORDERS");
    return orders.getColumns().get("NOTE");
  }
}
