/*
 * Tests ClickHouse's script generator on hand-built models. createTable generates a complete
 * create script for one table. The rename tests build two models that differ in a single name,
 * pair the old and new element, and generate an alter script. Each generation opens a fresh
 * project in a temporary directory, requires an empty error list and compares the stripped
 * statements.
 */
package com.intellij.database.dialects.clickhouse.generator;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.clickhouse.model.CHouseImplModel;
import com.intellij.database.dialects.clickhouse.model.CHouseRoot;
import com.intellij.database.dialects.clickhouse.model.CHouseSchema;
import com.intellij.database.dialects.clickhouse.model.CHouseTable;
import com.intellij.database.dialects.clickhouse.model.CHouseTableColumn;
import com.intellij.database.model.ElementDelta;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.ColumnKind;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.script.generator.ScriptCategory;
import com.intellij.database.script.generator.ScriptGenerators;
import com.intellij.database.script.generator.ScriptingAlterTaskBuilder;
import com.intellij.database.script.generator.ScriptingResult;
import com.intellij.database.script.generator.ScriptingSingleModelTaskBuilder;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** ClickHouse's registered script generator creates a table of its model and renames a view and a table of another database. */
class CHouseScriptGeneratorHelperTest {
  /** Its columns (a nullable one wrapped in Nullable, a materialized one with its expression), then its engine. */
  @Test
  void createTable() throws Exception {
    Launcher.load();
    // The DBMS is set on the root inside modify, since this model is not made by a DBMS-specific
    // factory.
    CHouseImplModel model = new CHouseImplModel();
    model.modify(BasicModRoot.class, root -> {
      root.setDbms(Dbms.CLICKHOUSE);
      CHouseSchema schema = ((CHouseRoot)root).getSchemas().createOrGet("shop");
      schema.setCurrent(true);
      CHouseTable orders = schema.getTables().createOrGet("orders");
      orders.setEngine("MergeTree");
      // Engine parameters appear verbatim after the engine name in the output.
      orders.setEngineParams("ORDER BY id");
      @SuppressWarnings("unchecked")
      ModPositioningNamingFamily<CHouseTableColumn> columns = (ModPositioningNamingFamily<CHouseTableColumn>)orders.getColumns();
      // renewAt fixes positions 1 to 3, and the columns are scripted in that order.
      CHouseTableColumn id = columns.renewAt((short)1, "id");
      id.setDataType(DataTypeFactory.of("UInt64"));
      id.setNotNull(true);
      // note is not marked not-null, so the expected output wraps String in Nullable inside
      // LowCardinality.
      columns.renewAt((short)2, "note").setDataType(DataTypeFactory.of("LowCardinality(String)"));
      CHouseTableColumn day = columns.renewAt((short)3, "day");
      day.setDataType(DataTypeFactory.of("Date"));
      day.setNotNull(true);
      // A GENERATED_STORED column with a default expression is written as "materialized
      // toDate(id)".
      day.setColumnKind(ColumnKind.GENERATED_STORED);
      day.setDefaultExpression("toDate(id)");
    });
    CHouseSchema schema = ((CHouseRoot)model.getRoot()).getSchemas().get("shop");
    ScriptingSingleModelTaskBuilder task = new ScriptingSingleModelTaskBuilder(model, ScriptCategory.CREATE_COMPLETE);
    // Only the orders table is scripted.
    task.setElements(List.of(schema.getTables().get("orders")));
    // With shop current, the table name appears without a database prefix.
    task.setCurrentSchema(schema);
    ScriptingResult result = ScriptGenerators.INSTANCE.forDbms(Dbms.CLICKHOUSE)
      .makeScript(ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("chouse-script"), "chouse", false), task.build());
    // The script text is the failure message, so a failing run shows what was generated.
    assertEquals(List.of(), result.getErrors(), result.getScriptText());
    // Stripping removes surrounding whitespace so that only statement text is compared.
    assertEquals(List.of("create table `orders` (\n  `id` UInt64,\n  `note` LowCardinality(Nullable(String)),\n  `day` Date materialized toDate(id)\n) engine = MergeTree ORDER BY id"),
                 result.getScriptStatements().stream().map(String::strip).toList());
  }

  /** A view of a database other than the current one keeps its database when renamed. */
  @Test
  void renameViewInAnotherDatabase() throws Exception {
    // The two models differ only in the view name, v to w; table t is the same in both.
    CHouseImplModel from = model("v", "t"), to = model("w", "t");
    assertEquals(List.of("rename table `other`.`v` to `other`.`w`"),
                 rename(from, to, other(from).getViews().get("v"), other(to).getViews().get("w")));
  }

  /** A table of a database other than the current one keeps its database when renamed. */
  @Test
  void renameTableInAnotherDatabase() throws Exception {
    // The two models differ only in the table name, t to u; view v is the same in both.
    CHouseImplModel from = model("v", "t"), to = model("v", "u");
    assertEquals(List.of("rename table `other`.`t` to `other`.`u`"),
                 rename(from, to, other(from).getTables().get("t"), other(to).getTables().get("u")));
  }

  private static CHouseSchema other(CHouseImplModel model) {
    return ((CHouseRoot)model.getRoot()).getSchemas().get("other");
  }

  /** The statements of the registered generator's alter script that renames the element, with "shop" current. */
  private static List<String> rename(CHouseImplModel from, CHouseImplModel to, BasicElement source, BasicElement target) throws Exception {
    Launcher.load();
    // Pairing source and target in the correspondence makes the change come out as a rename, as
    // the expected statements show.
    ScriptingAlterTaskBuilder task = new ScriptingAlterTaskBuilder(from, to);
    task.getCorrespondence().add(ElementDelta.create(source, target));
    // The elements live in "other" while "shop" is current, so both names are qualified with
    // `other`.
    task.setCurrentSchema(((CHouseRoot)from.getRoot()).getSchemas().get("shop"));
    ScriptingResult result = ScriptGenerators.INSTANCE.forDbms(Dbms.CLICKHOUSE)
      .makeScript(ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("chouse-rename"), "chouse", false), task.build());
    assertEquals(List.of(), result.getErrors(), result.getScriptText());
    return result.getScriptStatements().stream().map(String::strip).toList();
  }

  /** A model with the current database "shop" and a database "other" holding the view and the table. */
  private static CHouseImplModel model(String view, String table) {
    // Builds a new model on every call, so from and to never share elements.
    CHouseImplModel model = new CHouseImplModel();
    model.modify(BasicModRoot.class, root -> {
      root.setDbms(Dbms.CLICKHOUSE);
      ((CHouseRoot)root).getSchemas().createOrGet("shop").setCurrent(true);
      CHouseSchema other = ((CHouseRoot)root).getSchemas().createOrGet("other");
      other.getViews().createOrGet(view);
      // The table is given the MergeTree engine.
      other.getTables().createOrGet(table).setEngine("MergeTree");
    });
    return model;
  }
}
