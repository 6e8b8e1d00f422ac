/*
 * Runs the Cassandra introspector against a fake catalog instead of a server. The test gets the
 * introspector from the factory registered for Cassandra and creates keyspace "ks" in its model.
 * It then runs a schema retriever with a transaction whose query runners answer every query from
 * rows(), choosing the rows by which catalog table name the query text contains. The assertions
 * check what the retriever built: the table's compaction map, key order, column positions, types
 * decoded from marshal class names, and a keys index.
 */
package com.intellij.database.dialects.cassandra.introspector;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.cassandra.model.CassRoot;
import com.intellij.database.dialects.cassandra.model.CassSchema;
import com.intellij.database.dialects.cassandra.model.CassTable;
import com.intellij.database.introspection.DBIntrospectorFactory;
import com.intellij.database.layoutedQueries.DBQueryRunner;
import com.intellij.database.layoutedQueries.DBTransaction;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.openapi.project.ProjectManager;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Cassandra's registered native introspector reads a keyspace's catalog rows (servers before 3.0) into its model. */
class CassIntrospectorTest {
  @Test
  void keyspace() throws Exception {
    // Runs before the extension point is queried, so the Cassandra factory can be found.
    Launcher.load();
    CassIntrospector introspector = (CassIntrospector)DBIntrospectorFactory.EP.forDbms(Dbms.CASSANDRA)
      .createIntrospector(Dbms.CASSANDRA, ProjectManager.getInstance().getDefaultProject(), ModelFactory.BLACK_HOLE);
    // A one-element array lets the lambda given to modify pass the created keyspace back out,
    // since a lambda may only capture effectively final locals.
    CassSchema[] ks = new CassSchema[1];
    introspector.init(null).modify(BasicModRoot.class, root -> ks[0] = ((CassRoot)root).getSchemas().createOrGet("ks"));
    // Every runner this transaction returns ignores parameters and pack size. run, and runOnce
    // through it, return the canned rows for the query text, and nextPack returns null, so each
    // result arrives in a single call.
    DBTransaction catalog = query -> new DBQueryRunner() {
      public DBQueryRunner withParams(Object... parameters) { return this; }
      public DBQueryRunner packBy(int packSize) { return this; }
      @SuppressWarnings("unchecked") public <T> T run() { return (T)rows(query.getText()); }
      public <T> T nextPack() { return null; }
      public <T> T runOnce() { return run(); }
      public void close() { }
    };
    // CassSchemaRetriever is an inner class, so it is created on the introspector instance. It
    // fills ks[0] from the canned rows.
    introspector.new CassSchemaRetriever(catalog, ks[0]).process();
    CassTable t = ks[0].getTables().get("t");
    // The strategy class and the JSON options are merged into one CQL-style map. Class
    // SizeTieredCompactionStrategy with {"min_threshold":"4"} gives the string expected here.
    assertEquals("{'class': 'SizeTieredCompactionStrategy', 'min_threshold': '4'}", t.getCompaction());
    // Partition key k comes first. The ReversedType wrapper on c's validator shows up as DESC on
    // the clustering column.
    assertEquals("[k, c DESC]", t.getKeys().get("primary key").getColumns().toString());
    // m is the third row of the canned column list, so its position is 3.
    assertEquals(3, t.getColumns().get("m").getPosition());
    // The nested marshal names MapType, FrozenType and TupleType are turned back into the CQL
    // spelling.
    assertEquals("map<text, frozen<tuple<int, text>>>", t.getColumns().get("m").getDataType().getSpecification());
    assertEquals("int", t.getColumns().get("c").getDataType().getSpecification());
    // The empty index_keys option on m's index makes the index column read as keys(m).
    assertEquals("[keys(m)]", t.getIndices().get("t_m").getColumns_2().toString());
  }

  /**
   * Picks canned rows by a substring of the query text. Any query that matches none of the names
   * gets an empty list.
   */
  private static List<?> rows(String sql) {
    if (sql.contains("schema_columnfamilies")) {
      CassIntroQueries.OneTable2 t = new CassIntroQueries.OneTable2();
      t.name = "t";
      t.compaction_strategy_class = "SizeTieredCompactionStrategy";
      t.compaction_strategy_options = "{\"min_threshold\":\"4\"}";
      return List.of(t);
    }
    if (sql.contains("schema_columns")) {
      String m = "org.apache.cassandra.db.marshal.";
      return List.of(column("k", m + "UTF8Type", "partition_key", null),
                     column("c", m + "ReversedType(" + m + "Int32Type)", "clustering_key", null),
                     column("m", m + "MapType(" + m + "UTF8Type," + m + "FrozenType(" + m + "TupleType(" + m + "Int32Type," + m + "UTF8Type)))",
                            "regular", "t_m"));
    }
    if (sql.contains("IndexInfo")) {
      CassIntroQueries.OneIndex2 i = new CassIntroQueries.OneIndex2();
      // The index name carries its table as a prefix, "t.t_m"; the model index is still found as
      // "t_m".
      i.name = "t.t_m";
      return List.of(i);
    }
    return List.of();
  }

  private static CassIntroQueries.OneColumn2 column(String name, String validator, String type, String index) {
    CassIntroQueries.OneColumn2 c = new CassIntroQueries.OneColumn2();
    c.name = name;
    c.table_name = "t";
    c.validator = validator;
    c.type = type;
    c.index_name = index;
    // Only an indexed column gets index options; each has an index_keys entry with an empty value.
    c.index_options = index == null ? null : "{\"index_keys\":\"\"}";
    return c;
  }
}
