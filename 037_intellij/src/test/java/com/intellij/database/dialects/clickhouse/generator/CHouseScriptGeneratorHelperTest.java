package com.intellij.database.dialects.clickhouse.generator;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.clickhouse.model.CHouseImplModel;
import com.intellij.database.dialects.clickhouse.model.CHouseRoot;
import com.intellij.database.dialects.clickhouse.model.CHouseSchema;
import com.intellij.database.dialects.clickhouse.model.CHouseTable;
import com.intellij.database.dialects.clickhouse.model.CHouseTableColumn;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.ColumnKind;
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

/** ClickHouse's registered script generator creates a table of its model. */
class CHouseScriptGeneratorHelperTest {
  /** Its columns (a nullable one wrapped in Nullable, a materialized one with its expression), then its engine. */
  @Test
  void createTable() throws Exception {
    Launcher.load();
    CHouseImplModel model = new CHouseImplModel();
    model.modify(BasicModRoot.class, root -> {
      root.setDbms(Dbms.CLICKHOUSE);
      CHouseSchema schema = ((CHouseRoot)root).getSchemas().createOrGet("shop");
      schema.setCurrent(true);
      CHouseTable orders = schema.getTables().createOrGet("orders");
      orders.setEngine("MergeTree");
      orders.setEngineParams("ORDER BY id");
      @SuppressWarnings("unchecked")
      ModPositioningNamingFamily<CHouseTableColumn> columns = (ModPositioningNamingFamily<CHouseTableColumn>)orders.getColumns();
      CHouseTableColumn id = columns.renewAt((short)1, "id");
      id.setDataType(DataTypeFactory.of("UInt64"));
      id.setNotNull(true);
      columns.renewAt((short)2, "note").setDataType(DataTypeFactory.of("LowCardinality(String)"));
      CHouseTableColumn day = columns.renewAt((short)3, "day");
      day.setDataType(DataTypeFactory.of("Date"));
      day.setNotNull(true);
      day.setColumnKind(ColumnKind.GENERATED_STORED);
      day.setDefaultExpression("toDate(id)");
    });
    CHouseSchema schema = ((CHouseRoot)model.getRoot()).getSchemas().get("shop");
    ScriptingSingleModelTaskBuilder task = new ScriptingSingleModelTaskBuilder(model, ScriptCategory.CREATE_COMPLETE);
    task.setElements(List.of(schema.getTables().get("orders")));
    task.setCurrentSchema(schema);
    ScriptingResult result = ScriptGenerators.INSTANCE.forDbms(Dbms.CLICKHOUSE)
      .makeScript(ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("chouse-script"), "chouse", false), task.build());
    assertEquals(List.of(), result.getErrors(), result.getScriptText());
    assertEquals(List.of("create table `orders` (\n  `id` UInt64,\n  `note` LowCardinality(Nullable(String)),\n  `day` Date materialized toDate(id)\n) engine = MergeTree ORDER BY id"),
                 result.getScriptStatements().stream().map(String::strip).toList());
  }
}
