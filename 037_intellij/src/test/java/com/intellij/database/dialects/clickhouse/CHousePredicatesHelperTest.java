/*
 * Checks the predicates helper registered for ClickHouse. It builds table db.t with a not-null
 * Array(String) column and an unmarked String column, then asks for LIKE CONTAINS producers over
 * the types an all-columns search covers. It expects a producer only for tags, rendered as a CAST
 * to String. It then checks that isText decides by type name alone.
 */
package com.intellij.database.dialects.clickhouse;

import com.intellij.database.Dbms;
import com.intellij.database.data.types.*;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.clickhouse.model.CHouseImplModel;
import com.intellij.database.dialects.clickhouse.model.CHouseRoot;
import com.intellij.database.dialects.clickhouse.model.CHouseTable;
import com.intellij.database.dialects.clickhouse.model.CHouseTableColumn;
import com.intellij.database.fulltextsearch.FullTextSearchOptions;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.util.DdlBuilder;
import host.Launcher;
import kotlin.Triple;
import org.junit.jupiter.api.Test;

import java.sql.Types;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/** ClickHouse's predicates helper as the start registers it: a search of all columns casts a not-null column to String for LIKE; enums are no text. */
class CHousePredicatesHelperTest {
  @Test
  void likeByCast() throws Exception {
    Launcher.load();
    // Looked up by DBMS after Launcher.load(); the next line checks that the ClickHouse
    // implementation was returned.
    PredicatesHelper helper = PredicateOperationsKt.predicatesHelper(Dbms.CLICKHOUSE);
    assertInstanceOf(CHousePredicatesHelper.class, helper);
    CHouseImplModel model = (CHouseImplModel)ModelFactory.BLACK_HOLE.createModel(Dbms.CLICKHOUSE);
    // Both columns are created inside one modify block. tags is marked not-null; note's
    // nullability is left unset.
    model.modify(BasicModRoot.class, root -> {
      CHouseTable t = ((CHouseRoot)root).getSchemas().createOrGet("db").getTables().createOrGet("t");
      CHouseTableColumn tags = (CHouseTableColumn)t.getColumns().createOrGet("tags");
      tags.setDataType(DataTypeFactory.of("Array(String)"));
      tags.setNotNull(true);
      ((CHouseTableColumn)t.getColumns().createOrGet("note")).setDataType(DataTypeFactory.of("String"));
    });
    // Reads the table back from the model root once modify has finished.
    CHouseTable t = model.getRoot().getSchemas().get("db").getTables().get("t");
    // CONTAINS wraps the value in % on both sides, as the expected '%x%' shows.
    Set<PredicateOperation> ops = Set.of(new LikePredicateOperation(LikePredicateOperation.LikeType.CONTAINS, true, false));
    List<Triple<ColumnRef, PredicateValue, Set<PredicateOperation>>> specs = List.of(
      new Triple<>(new DasColumnRef((CHouseTableColumn)t.getColumns().get("tags")), new StringPredicateValue("x"), ops),
      new Triple<>(new DasColumnRef((CHouseTableColumn)t.getColumns().get("note")), new StringPredicateValue("x"), ops));
    Map<ColumnRef, List<PredicatesHelper.PredicateProducer>> result =
      helper.getPredicateProducers(specs, FullTextSearchOptions.SearchScope.ALL_COLUMNS.getTypes(), null, null, false);
    // Only one of the two columns gets producers. The SQL checked below shows that it is tags.
    assertEquals(1, result.size());
    DdlBuilder builder = new DdlBuilder();
    // Takes the first producer of the only entry and writes its SQL into the builder.
    result.values().iterator().next().get(0).produce(builder);
    assertEquals("CAST(tags AS String) LIKE '%x%'", builder.getStatement());
    // Both columns have JDBC type VARCHAR, so the different results come from the type names:
    // String is text, Enum8 is not.
    assertTrue(helper.isText(new ConsumerColumnRef(new DataConsumer.Column(1, "s", Types.VARCHAR, "String", null)), null));
    assertFalse(helper.isText(new ConsumerColumnRef(new DataConsumer.Column(1, "e", Types.VARCHAR, "Enum8", null)), null));
  }
}
