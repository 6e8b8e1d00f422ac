/*
 * Checks that the launcher registers the Redshift facade and model class, and that a table built
 * in such a model gets scripted and keeps its properties. tableScriptAndProperties makes a table
 * with a distribution style, an access list and a dist-key column, generates a complete create
 * script through the generator looked up for REDSHIFT, and exports the table and column properties
 * to a map. It then imports them into new objects and reads them back. modelHelper checks the
 * registered helper's name for foreign tables and the example values it fills into a new external
 * table.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.properties.PgAclItem;
import com.intellij.database.dialects.redshift.model.properties.RsTableDistStyle;
import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.ModelHelper;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.dialects.redshift.model.properties.RsExternalTableStorageType;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The Redshift model as the start registers it (its facade for REDSHIFT): a table with its distribution style, access
 * list and a distribution-key column is made in a Redshift data source's model, the registered generator scripts it,
 * and its properties as the model's text storage writes them are read back the same.
 */
class RsModelTest {
  @Test
  void tableScriptAndProperties() throws Exception {
    Launcher.load();
    assertInstanceOf(RsModelFacade.class, ModelFacade.forDbms(Dbms.REDSHIFT));
    // assertInstanceOf returns the model already cast, so the typed root is available later.
    RsImplModel model = assertInstanceOf(RsImplModel.class, ModelFactory.BLACK_HOLE.createModel(Dbms.REDSHIFT));
    model.modify(BasicModRoot.class, root -> {
      root.setDbms(Dbms.REDSHIFT);
      RsSchema schema = ((RsRoot)root).getDatabases().createOrGet("dev").getSchemas().createOrGet("public");
      // The schema is also set as the task's current schema below, so the script names the table
      // without a schema.
      schema.setCurrent(true);
      RsTable sales = schema.getTables().createOrGet("sales");
      sales.setDistStyle(RsTableDistStyle.KEY);
      // The access list has two items; their order is checked after import.
      sales.setAcl(new PgAclItem("alice=arwd/admin"), new PgAclItem("bob=r/admin"));
      RsTableColumn id = sales.getColumns().renewAt((short)1, "id");
      id.setDataType(DataTypeFactory.of("integer"));
      id.setNotNull(true);
      id.setDistKey(true);
      id.setEncoding("az64");
      sales.getColumns().renewAt((short)2, "note").setDataType(DataTypeFactory.of("varchar(40)"));
    });
    RsTable sales = model.getRoot().getDatabases().get("dev").getSchemas().get("public").getTables().get("sales");
    // The column's table is the same instance that was looked up through the families.
    assertSame(sales, sales.getColumns().get("id").getTable());

    ScriptingSingleModelTaskBuilder task = new ScriptingSingleModelTaskBuilder(model, ScriptCategory.CREATE_COMPLETE);
    task.setElements(List.of(sales));
    task.setCurrentSchema(sales.getSchema());
    // The generator is looked up by DBMS here, not by model.
    ScriptingResult result = ScriptGenerators.INSTANCE.forDbms(Dbms.REDSHIFT)
      .makeScript(ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("rs-script"), "rs", false), task.build());
    assertEquals(List.of(), result.getErrors(), result.getScriptText());
    // Only the start of the script is checked: the table header and the id column with its
    // not-null flag.
    assertTrue(result.getScriptText().startsWith("create table \"sales\" (\n  \"id\" integer not null,"), result.getScriptText());

    Map<String, String> props = new HashMap<>();
    // Each exported key and value goes into the map; a repeated key would keep its last value.
    sales.exportProperties(props::put);
    // The copy is a new object made from the tables family's meta object, separate from sales, so
    // only the imported properties can fill it.
    RsTable copy = (RsTable)model.getRoot().getDatabases().get("dev").getSchemas().get("public").getTables().getMetaObject().newDataObject();
    copy.importProperties(props);
    assertEquals(RsTableDistStyle.KEY, copy.getDistStyle());
    // The items must come back equal and in the order they were set.
    assertEquals(List.of(new PgAclItem("alice=arwd/admin"), new PgAclItem("bob=r/admin")), copy.getAcl());
    // Cleared so the column's import does not see the table's keys.
    props.clear();
    sales.getColumns().get("id").exportProperties(props::put);
    RsTableColumn column = (RsTableColumn)sales.getColumns().getMetaObject().newDataObject();
    column.importProperties(props);
    assertTrue(column.isDistKey());
    assertEquals("az64", column.getEncoding());
  }

  /** Its model helper names foreign tables external ones and fills an external table's template example. */
  @Test
  void modelHelper() throws Exception {
    Launcher.load();
    ModelHelper helper = ModelFacade.forDbms(Dbms.REDSHIFT).getModelHelper();
    // The facade hands out the helper's shared instance.
    assertSame(RsModelHelper.INSTANCE, helper);
    assertEquals("external table", helper.getName(ObjectKind.FOREIGN_TABLE));
    RsImplModel model = (RsImplModel)ModelFactory.BLACK_HOLE.createModel(Dbms.REDSHIFT);
    Map<String, String> vars = new HashMap<>();
    model.modify(BasicModRoot.class, root -> {
      RsExternalSchema schema = ((RsRoot)root).getDatabases().createOrGet("dev").getExternalSchemas().createOrGet("spectrum");
      // Filling examples renames the schema and the table, which is why both are then found by
      // iteration rather than by the names created here.
      helper.fillPropertiesWithExamples(schema.getExternalTables().createOrGet("sales"), ModelHelper.DEFAULT, vars);
    });
    RsExternalSchema schema = model.getRoot().getDatabases().get("dev").getExternalSchemas().iterator().next();
    RsExternalTable table = schema.getExternalTables().iterator().next();
    assertEquals("schema_name", schema.getName());
    // vars maps the table's new name to its name qualified by the schema's new name.
    assertEquals("schema_name." + table.getName(), vars.get(table.getName()));
    assertEquals(RsExternalTableStorageType.PARQUET, table.getStorageType());
    // The value is stored already quoted as a SQL string literal.
    assertEquals("'org.apache.hadoop.hive.serde2.lazy.LazySimpleSerDe'", vars.get("serialisation_lib"));
  }
}
