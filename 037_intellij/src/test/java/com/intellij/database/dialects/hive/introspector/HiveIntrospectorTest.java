/*
 * Feeds canned describe formatted rows to the Hive introspector's detailed table retrieval and
 * checks what lands in the model. The JDBC objects are dynamic proxies. A Statement answers
 * execute with true and returns an in-memory SimpleResultSet, a Connection hands out that
 * statement, and a DatabaseConnection wraps the connection in a RemoteConnectionImpl with an audit
 * service. Retrieval runs inside a model modification on a table whose three columns exist
 * beforehand, and the assertions read the committed model.
 */
package com.intellij.database.dialects.hive.introspector;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.connection.audit.AdvancedAuditService;
import com.intellij.database.dialects.hive.model.*;
import com.intellij.database.dialects.hivebase.model.properties.HiveTableColumnSortingOrder;
import com.intellij.database.dialects.hivebase.model.properties.HiveTableColumnType;
import com.intellij.database.introspection.DBIntrospectorFactory;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.remote.jdbc.impl.RemoteConnectionImpl;
import com.intellij.openapi.project.ProjectManager;
import host.Launcher;
import org.h2.tools.SimpleResultSet;
import org.junit.jupiter.api.Test;

import java.lang.reflect.*;
import java.sql.Connection;
import java.sql.Statement;
import java.sql.Types;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Hive's registered native introspector reads a table's `describe formatted` rows (storage, partition, bucket and sort columns, a foreign key) into its model. */
class HiveIntrospectorTest {
  @Test
  void tableDescription() throws Exception {
    Launcher.load();
    HiveIntrospector introspector = (HiveIntrospector)DBIntrospectorFactory.EP.forDbms(Dbms.HIVE)
      .createIntrospector(Dbms.HIVE, ProjectManager.getInstance().getDefaultProject(), ModelFactory.BLACK_HOLE);
    SimpleResultSet rows = new SimpleResultSet();
    for (String c : List.of("col_name", "data_type", "comment")) rows.addColumn(c, Types.VARCHAR, 0, 0);
    // Rows follow the command's layout: column rows, then sections headed by "#" lines, label rows
    // with the value in the second cell, and continuation rows with an empty first cell carrying a
    // key and a value. numFiles is expected to be left out of the properties while orc.compress is
    // kept. Order(col:id, order:0) is expected to give id DESC sorting. Parent Column
    // Name:db.parent.id with Column Name:pid is expected to yield a key from pid to parent.id.
    for (String[] r : new String[][]{{"id", "int", ""}, {"pid", "int", ""}, {"# Partition Information", null, null}, {"# col_name", "data_type", "comment"},
      {"dt", "string", ""}, {"", null, null}, {"Database:", "db", null}, {"Location:", "hdfs://nn/db.db/t", null}, {"Table Type:", "EXTERNAL_TABLE", null},
      {"Table Parameters:", null, null}, {"", "numFiles  ", "3  "}, {"", "orc.compress", "ZLIB"}, {"# Storage Information", null, null},
      {"Num Buckets:", "4", null}, {"Bucket Columns:", "[id]", null}, {"Sort Columns:", "[Order(col:id, order:0)]", null},
      {"Storage Desc Params:", null, null}, {"", "serialization.format", "1"}, {"# Constraints", null, null}, {"# Foreign Keys", null, null},
      {"Table:", "db.t", null}, {"Constraint Name:", "fk_p", null}, {"Parent Column Name:db.parent.id", "Column Name:pid  ", "Key Sequence:1"}}) {
      rows.addRow((Object[])r);
    }
    // execute returns true, so the caller reads getResultSet; -1 is the JDBC answer for no update
    // count.
    Statement statement = proxy(Statement.class, (m, a) -> switch (m.getName()) {
      case "execute" -> true;
      case "getResultSet" -> rows;
      case "getUpdateCount" -> -1;
      default -> null;
    });
    // Only createStatement is answered; every other Connection call gets the proxy's default.
    Connection jdbc = proxy(Connection.class, (m, a) -> m.getName().equals("createStatement") ? statement : null);
    AdvancedAuditService audit = new AdvancedAuditService();
    DatabaseConnection connection = proxy(DatabaseConnection.class, (m, a) -> switch (m.getName()) {
      case "getRemoteConnection" -> new RemoteConnectionImpl(jdbc);
      case "getAuditService" -> audit;
      case "getDbms" -> Dbms.HIVE;
      default -> null;
    });
    introspector.init(null).modify(BasicModRoot.class, root -> {
      HiveSchema schema = ((HiveRoot)root).getSchemas().createOrGet("db");
      HiveTable table = schema.getTables().createOrGet("t");
      // The columns exist before retrieval, which assigns their types and sorting from the rows.
      for (String c : List.of("id", "pid", "dt")) table.getColumns().createOrGet(c);
      // The query function is not expected to be used; calling it fails the test with
      // AssertionError.
      introspector.new HiveSchemaRetriever(query -> { throw new AssertionError(); }, schema).retrieveTablesDetailedInfo$037_intellij(schema, connection);
    });
    HiveTable t = ((HiveRoot)introspector.getModel().getRoot()).getSchemas().get("db").getTables().get("t");
    assertEquals("hdfs://nn/db.db/t", t.getLocation());
    assertTrue(t.isExternal());
    assertFalse(t.isTemporary());
    assertEquals(List.of("orc.compress=ZLIB"), t.getProperties().stream().map(p -> p.getName() + "=" + p.getValue()).toList());
    assertEquals("serialization.format", t.getSerdeProperties().get(0).getName());
    assertEquals(4, t.getBucketsNum());
    HiveTableColumn id = t.getColumns().get("id");
    assertEquals(HiveTableColumnType.CLUSTERED, id.getType());
    assertEquals(HiveTableColumnSortingOrder.DESC, id.getSorting());
    assertEquals(HiveTableColumnType.PARTITIONED, t.getColumns().get("dt").getType());
    assertEquals(HiveTableColumnType.REGULAR, t.getColumns().get("pid").getType());
    HiveForeignKey fk = t.getForeignKeys().get("fk_p");
    assertEquals(List.of("pid"), fk.getColNames());
    assertEquals("parent", fk.getRefTableName());
    assertEquals(List.of("id"), fk.getRefColNames());
    // The parent name db.parent.id includes db, yet the reference schema is expected to stay null.
    assertNull(fk.getRefSchemaName());
  }

  /**
   * Answers a proxied call, usually by method name; null means no answer.
   */
  private interface Handler { Object answer(Method m, Object[] a); }

  /** Rows of a server, answered to the calls that read them; other calls get a default value. */
  @SuppressWarnings("unchecked")
  private static <T> T proxy(Class<T> type, Handler handler) {
    // Dispatch order: a non-null handler answer is returned as is, as is null for a void method;
    // otherwise a default interface method runs its own body; otherwise a primitive return type
    // gets its zero value read from a one-element array, and an object type gets null. Example:
    // getUpdateCount gets the handler's -1, while an unanswered boolean method gets false.
    return (T)Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
      Object r = handler.answer(m, a);
      if (r != null || m.getReturnType() == void.class) return r;
      if (m.isDefault()) return InvocationHandler.invokeDefault(p, m, a);
      return m.getReturnType().isPrimitive() ? Array.get(Array.newInstance(m.getReturnType(), 1), 0) : null;
    });
  }
}
