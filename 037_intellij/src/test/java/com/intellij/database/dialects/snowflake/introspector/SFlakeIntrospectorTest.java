/*
 * Checks that the Snowflake introspector obtained through the extension point turns hand-built
 * SHOW COLUMNS rows into table columns. Inside one modify call, the test creates a database, a
 * schema and an empty table. It then feeds two rows, one after the other, to a column filler bound
 * to that schema. Once modify has finished, it reads the introspector's model back and checks each
 * column's type, nullability, position and identity.
 */
package com.intellij.database.dialects.snowflake.introspector;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.base.introspector.NameCache;
import com.intellij.database.dialects.snowflake.model.SFlakeRoot;
import com.intellij.database.dialects.snowflake.model.SFlakeSchema;
import com.intellij.database.dialects.snowflake.model.SFlakeTable;
import com.intellij.database.dialects.snowflake.model.SFlakeTableColumn;
import com.intellij.database.introspection.DBIntrospectorFactory;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.openapi.project.ProjectManager;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.jupiter.api.Assertions.*;

/** Snowflake's registered native introspector reads SHOW COLUMNS rows (the type as JSON, the identity as text) into its model. */
class SFlakeIntrospectorTest {
  @Test
  void columns() throws Exception {
    Launcher.load();
    SFlakeIntrospector introspector = (SFlakeIntrospector)DBIntrospectorFactory.EP.forDbms(Dbms.SNOWFLAKE)
      .createIntrospector(Dbms.SNOWFLAKE, ProjectManager.getInstance().getDefaultProject(), ModelFactory.BLACK_HOLE);
    assertTrue(DBIntrospectorFactory.hasNativeIntrospector(Dbms.SNOWFLAKE));
    introspector.init(null).modify(BasicModRoot.class, root -> {
      SFlakeSchema schema = (SFlakeSchema)((SFlakeRoot)root).getDatabases().createOrGet("DB").getSchemas().createOrGet("PUBLIC");
      schema.getTables().createOrGet("T");
      // The retriever's query function throws AssertionError, so the filler has to build the
      // columns from the rows alone; any catalog query would fail the test.
      var rows = new SFlakeColumnFiller(
        new NameCache<>(), new AtomicReference<>(0), introspector.new SchemaRetriever(query -> { throw new AssertionError(); }, schema), schema);
      // ID is fed first and so takes position 1. Its identity text, START 5 INCREMENT 2, is
      // expected back as the specification 5(2).
      rows.invoke(row("ID", "{\"type\":\"FIXED\",\"precision\":38,\"scale\":0,\"nullable\":false}", "IDENTITY START 5 INCREMENT 2"));
      rows.invoke(row("PRICE", "{\"type\":\"FIXED\",\"precision\":10,\"scale\":2,\"nullable\":true}", null));
    });
    SFlakeTable table = ((SFlakeSchema)((SFlakeRoot)introspector.getModel().getRoot()).getDatabases().get("DB").getSchemas().get("PUBLIC"))
      .getTables().get("T");
    SFlakeTableColumn id = (SFlakeTableColumn)table.getColumns().get("ID");
    // Precision 38 with scale 0 gives NUMBER(38): the zero scale is dropped. Precision 10 with
    // scale 2 below gives NUMBER(10,2).
    assertEquals("NUMBER(38)", id.getDataType().getSpecification());
    assertTrue(id.isNotNull());
    assertEquals("5(2)", id.getSequenceIdentity().getSpecification());
    SFlakeTableColumn price = (SFlakeTableColumn)table.getColumns().get("PRICE");
    assertEquals(2, price.getPosition());
    assertEquals("NUMBER(10,2)", price.getDataType().getSpecification());
    assertFalse(price.isNotNull());
    // PRICE has a null identity text, so it is expected not to be auto-increment.
    assertFalse(price.isAutoInc());
  }

  private static SFlakeIntroQueries.ColumnInfo row(String name, String type, String identity) {
    SFlakeIntroQueries.ColumnInfo c = new SFlakeIntroQueries.ColumnInfo();
    c.table_name = "T";
    c.column_name = name;
    c.data_type = type;
    // null_ is "false" exactly when the type JSON contains false. Here that is only the ID row,
    // whose JSON has nullable:false; PRICE gets "true".
    c.null_ = String.valueOf(!type.contains("false"));
    c.autoincrement = identity;
    return c;
  }
}
