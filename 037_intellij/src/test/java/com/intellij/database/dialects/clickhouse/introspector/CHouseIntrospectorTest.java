/*
 * Checks that the ClickHouse introspector found through the registry turns column rows into model
 * columns. A one-table schema is built inside a model modification, and three hand-made rows are
 * fed to a CHouseColumnFiller bound to a schema retriever. The committed model is then read back
 * after the modification returns. The retriever's query function throws AssertionError, so any
 * query run during filling fails the test and the rows are the only input.
 */
package com.intellij.database.dialects.clickhouse.introspector;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.clickhouse.model.CHouseRoot;
import com.intellij.database.dialects.clickhouse.model.CHouseSchema;
import com.intellij.database.dialects.clickhouse.model.CHouseTable;
import com.intellij.database.dialects.clickhouse.model.CHouseTableColumn;
import com.intellij.database.introspection.DBIntrospectorFactory;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.properties.ColumnKind;
import com.intellij.openapi.project.ProjectManager;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.jupiter.api.Assertions.*;

/** ClickHouse's registered native introspector reads system.columns rows into its model: Nullable unwrapped, positions, kinds. */
class CHouseIntrospectorTest {
  @Test
  void columns() throws Exception {
    Launcher.load();
    CHouseIntrospector introspector = (CHouseIntrospector)DBIntrospectorFactory.EP.forDbms(Dbms.CLICKHOUSE)
      .createIntrospector(Dbms.CLICKHOUSE, ProjectManager.getInstance().getDefaultProject(), ModelFactory.BLACK_HOLE);
    introspector.init(null).modify(BasicModRoot.class, root -> {
      CHouseSchema schema = ((CHouseRoot)root).getSchemas().createOrGet("default");
      schema.getTables().createOrGet("hits");
      // Both AtomicReference arguments start empty.
      var rows = new CHouseColumnFiller(
        introspector.new CHouseSchemaRetriever(query -> { throw new AssertionError(); }, schema), schema,
        new AtomicReference<>(), new AtomicReference<>());
      // Rows are fed in this order, and the assertions expect tag, the second row fed, at position
      // 2.
      rows.invoke(row("id", "UInt64", null));
      rows.invoke(row("tag", "LowCardinality(Nullable(String))", null));
      // A MATERIALIZED default kind is expected to become ColumnKind.GENERATED_STORED, with the
      // Nullable wrapper stripped from Int32.
      rows.invoke(row("total", "Nullable(Int32)", "MATERIALIZED"));
    });
    CHouseTable table = ((CHouseRoot)introspector.getModel().getRoot()).getSchemas().get("default").getTables().get("hits");
    CHouseTableColumn tag = (CHouseTableColumn)table.getColumns().get("tag");
    assertEquals(2, tag.getPosition());
    // Nullable is removed even when nested inside LowCardinality, and its presence shows instead
    // as isNotNull() being false.
    assertEquals("LowCardinality(String)", tag.getDataType().getSpecification());
    assertFalse(tag.isNotNull());
    CHouseTableColumn total = (CHouseTableColumn)table.getColumns().get("total");
    assertEquals("Int32", total.getDataType().getSpecification());
    assertEquals(ColumnKind.GENERATED_STORED, total.getColumnKind());
    // UInt64 had no Nullable wrapper, so id is expected to be not null.
    assertTrue(table.getColumns().get("id").isNotNull());
  }

  /**
   * Every row belongs to table "hits"; ColumnInfo fields not set here keep their Java defaults.
   */
  private static CHouseIntroQueries.ColumnInfo row(String name, String type, String kind) {
    CHouseIntroQueries.ColumnInfo c = new CHouseIntroQueries.ColumnInfo();
    c.table = "hits";
    c.name = name;
    c.type = type;
    c.default_kind = kind;
    return c;
  }
}
