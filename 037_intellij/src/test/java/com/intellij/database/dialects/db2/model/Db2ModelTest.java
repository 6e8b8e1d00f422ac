/*
 * Exercises the Db2 model through its registered facade and the BLACK_HOLE model factory. One test
 * builds a hash-partitioned ORDERS table with an always-generated identity column and checks that
 * the root itself serves as the table's database. It then scripts the table with the Db2 LUW
 * generator and round-trips table and column properties through exportProperties and
 * importProperties into fresh objects made by each family's meta object. The other test checks how
 * same-named routines get distinct identities.
 */
package com.intellij.database.dialects.db2.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.db2.model.properties.Db2GeneratedColumnKind;
import com.intellij.database.dialects.db2.model.properties.Db2PartitionMode;
import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.script.generator.ScriptCategory;
import com.intellij.database.script.generator.ScriptGenerators;
import com.intellij.database.script.generator.ScriptingResult;
import com.intellij.database.script.generator.ScriptingSingleModelTaskBuilder;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The Db2 model as the start registers it (its facade for DB2 and DB2_LUW): a table partitioned by hash with an
 * identity column stands in a Db2 data source's model (the root is the database and holds the schemas), the registered
 * generator scripts it, and its properties as the model's text storage writes them are read back the same.
 */
class Db2ModelTest {
  @Test
  void tableScriptAndProperties() throws Exception {
    Launcher.load();
    // The facade is checked for DB2, while the model and the generator below use DB2_LUW.
    assertInstanceOf(Db2ModelFacade.class, ModelFacade.forDbms(Dbms.DB2));
    // assertInstanceOf returns the created model already cast to Db2ImplModel.
    Db2ImplModel model = assertInstanceOf(Db2ImplModel.class, ModelFactory.BLACK_HOLE.createModel(Dbms.DB2_LUW));
    model.modify(BasicModRoot.class, root -> {
      root.setDbms(Dbms.DB2_LUW);
      Db2Schema schema = ((Db2Root)root).getSchemas().createOrGet("APP");
      schema.setCurrent(true);
      Db2Table orders = schema.getTables().createOrGet("ORDERS");
      orders.setPartitionMode(Db2PartitionMode.HASH);
      Db2TableColumn id = orders.getColumns().renewAt((short)1, "ID");
      id.setDataType(DataTypeFactory.of("INTEGER"));
      id.setNotNull(true);
      id.setGeneratedKind(Db2GeneratedColumnKind.ALWAYS);
      orders.getColumns().renewAt((short)2, "NOTE").setDataType(DataTypeFactory.of("VARCHAR(40)"));
    });
    Db2Table orders = model.getRoot().getSchemas().get("APP").getTables().get("ORDERS");
    // No database level sits between root and schema: the table's database is the root object
    // itself.
    assertSame(model.getRoot(), orders.getDatabase());

    ScriptingSingleModelTaskBuilder task = new ScriptingSingleModelTaskBuilder(model, ScriptCategory.CREATE_COMPLETE);
    task.setElements(List.of(orders));
    task.setCurrentSchema(orders.getSchema());
    ScriptingResult result = ScriptGenerators.INSTANCE.forDbms(Dbms.DB2_LUW)
      .makeScript(ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("db2-script"), "db2", false), task.build());
    assertEquals(List.of(), result.getErrors(), result.getScriptText());
    // Only the script's start is checked: the create line and the ID column with its not null.
    assertTrue(result.getScriptText().startsWith("create table \"ORDERS\" (\n  \"ID\" INTEGER not null,"), result.getScriptText());

    Map<String, String> props = new HashMap<>();
    orders.exportProperties(props::put);
    // A fresh table object from the tables family's meta object receives the exported values.
    Db2Table copy = (Db2Table)model.getRoot().getSchemas().get("APP").getTables().getMetaObject().newDataObject();
    copy.importProperties(props);
    assertEquals(Db2PartitionMode.HASH, copy.getPartitionMode());
    // props is cleared so the column's exported keys are not mixed with the table's.
    props.clear();
    orders.getColumns().get("ID").exportProperties(props::put);
    Db2TableColumn column = (Db2TableColumn)orders.getColumns().getMetaObject().newDataObject();
    column.importProperties(props);
    // Both the generated kind and the not null flag survive the text round trip.
    assertEquals(Db2GeneratedColumnKind.ALWAYS, column.getGeneratedKind());
    assertTrue(column.isNotNull());
  }

  /** A routine's identity is its name, with the count of same-named routines before it for an overload. */
  @Test
  void routineIdentities() throws Exception {
    Launcher.load();
    Db2ImplModel model = (Db2ImplModel)ModelFactory.BLACK_HOLE.createModel(Dbms.DB2_LUW);
    model.modify(BasicModRoot.class, root -> {
      ModNamingIdentifyingFamily<? extends Db2Routine> routines = ((Db2Root)root).getSchemas().createOrGet("APP").getRoutines();
      routines.renew(1, "F");
      routines.renew(2, "G");
      routines.renew(3, "F");
    });
    List<String> identities = new ArrayList<>();
    // Iteration follows the order the routines were renewed, 1 to 3.
    for (Db2Routine routine : model.getRoot().getSchemas().get("APP").getRoutines()) identities.add(routine.identity());
    // Worked example: the first F and G get their plain names, and the second F has one same-named
    // routine before it, so it gets "F;1".
    assertEquals(List.of("F", "G", "F;1"), identities);
  }
}
