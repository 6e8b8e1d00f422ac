/*
 * Builds two Snowflake models with schema(), one per side of a change, that differ in a schema's
 * retention time and managed access, a function's secure flag, a sequence's increment and a task's
 * warehouse. Each pair of corresponding elements is added to an alter task, and the generator
 * looked up for Snowflake turns each difference into its own statement. Statements are sorted
 * before comparing, so their order is not tested.
 */
package com.intellij.database.dialects.snowflake.generator;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.snowflake.model.*;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ElementDelta;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.model.SequenceIdentity;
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
 * Snowflake's registered generator alters a schema, a routine, a task and a sequence changed between two Snowflake models
 * (made by the registered facade): each change is one statement of Snowflake's.
 */
class SFlakeScriptGeneratorTest {
  @Test
  void alterScript() throws Exception {
    Launcher.load();
    // The old side has retention 1, no managed access or secure flag, increment 1 and warehouse
    // wh1; the new side has 7, both flags set, increment 5 and wh2.
    SFlakeSchema from = schema(1, false, 1, "wh1"), to = schema(7, true, 5, "wh2");
    ScriptingAlterTaskBuilder task = new ScriptingAlterTaskBuilder(from.getModel(), to.getModel());
    // Every pair is given explicitly. The schema's pair alone yields the two schema statements.
    task.getCorrespondence().add(ElementDelta.<BasicElement>create(from, to));
    task.getCorrespondence().add(ElementDelta.<BasicElement>create(from.getRoutines().get("f"), to.getRoutines().get("f")));
    task.getCorrespondence().add(ElementDelta.<BasicElement>create(from.getTasks().get("t"), to.getTasks().get("t")));
    task.getCorrespondence().add(ElementDelta.<BasicElement>create(from.getSequences().get("s"), to.getSequences().get("s")));
    // Set to the old side's schema, so the statements name objects without a schema.
    task.setCurrentSchema(from);
    ScriptingResult result = ScriptGenerators.INSTANCE.forDbms(Dbms.SNOWFLAKE)
      .makeScript(ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("sf-script"), "sf", false), task.build());
    assertEquals(List.of(), result.getErrors(), result.getScriptText());
    // The function is named with its argument type, as in "f"(number(38)).
    assertEquals(List.of("alter function \"f\"(number(38)) set secure",
                         "alter schema \"public\" enable managed access",
                         "alter schema \"public\" set data_retention_time_in_days = 7",
                         "alter sequence \"s\" increment by 5",
                         "alter task \"t\" set warehouse = \"wh2\""),
                 result.getScriptStatements().stream().map(String::strip).sorted().toList());
  }

  /**
   * Builds a new model per call. The caller reaches that model through the returned schema's
   * getModel.
   */
  private static SFlakeSchema schema(int retention, boolean changed, long increment, String warehouse) {
    SFlakeImplModel model = assertInstanceOf(SFlakeImplModel.class, ModelFactory.BLACK_HOLE.createModel(Dbms.SNOWFLAKE));
    model.modify(BasicModRoot.class, root -> {
      root.setDbms(Dbms.SNOWFLAKE);
      ((SFlakeRoot)root).getWarehouses().createOrGet(warehouse);
      SFlakeSchema schema = (SFlakeSchema)((SFlakeRoot)root).getDatabases().createOrGet("db").getSchemas().createOrGet("public");
      schema.setRetentionTime(retention);
      schema.setManagedAccess(changed);
      SFlakeRoutine f = schema.getRoutines().createOrGet("f");
      f.setRoutineKind(DasRoutine.Kind.FUNCTION);
      // The flag that sets managed access on the schema also sets the function's secure flag.
      f.setSecure(changed);
      f.getArguments().renewAt((short)1, "x").setDataType(DataTypeFactory.of("number(38)"));
      // The task refers to the warehouse by name, which is rendered quoted, as in "wh2".
      schema.getTasks().createOrGet("t").setWarehouseRef(warehouse);
      // Start 1 is the same on both sides, so only the increment shows in the statement.
      schema.getSequences().createOrGet("s").setSequenceIdentity(new SequenceIdentity(1L, increment, null));
    });
    return (SFlakeSchema)model.getRoot().getDatabases().get("db").getSchemas().get("public");
  }
}
