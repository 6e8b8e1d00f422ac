package com.intellij.database.dialects.clickhouse.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.DescriptionService;
import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.ModelHelper;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.properties.ColumnKind;
import com.intellij.database.model.properties.DataTypeFactory;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The ClickHouse model as the start registers it (its facade for CLICKHOUSE): its model helper reads enum values and
 * fills a user's template example, and its description service describes a table and a column of a model made in it.
 */
class CHouseModelTest {
  @Test
  void modelHelper() throws Exception {
    Launcher.load();
    ModelHelper helper = ModelFacade.forDbms(Dbms.CLICKHOUSE).getModelHelper();
    assertSame(CHouseModelHelper.INSTANCE, helper);
    assertEquals("a", helper.unquoteEnumValue("'a' = 1"));
    // an "=" inside the quoted name stays
    assertEquals("a=b", helper.unquoteEnumValue("'a=b'"));

    CHouseImplModel model = (CHouseImplModel)ModelFactory.BLACK_HOLE.createModel(Dbms.CLICKHOUSE);
    Map<String, String> vars = new HashMap<>();
    model.modify(BasicModRoot.class, root -> helper.fillPropertiesWithExamples(((CHouseRoot)root).getUsers().createOrGet("u"), ModelHelper.DEFAULT, vars));
    assertEquals("''", vars.get("password"));
  }

  @Test
  void description() throws Exception {
    Launcher.load();
    DescriptionService service = DescriptionService.forDbms(Dbms.CLICKHOUSE);
    assertInstanceOf(CHouseDescriptionService.class, service);
    CHouseImplModel model = (CHouseImplModel)ModelFactory.BLACK_HOLE.createModel(Dbms.CLICKHOUSE);
    model.modify(BasicModRoot.class, root -> {
      CHouseTable table = ((CHouseRoot)root).getSchemas().createOrGet("default").getTables().createOrGet("hits");
      table.setTemporary(true);
      table.setEngine("MergeTree");
      table.setEngineParams("()");
      CHouseTableColumn column = (CHouseTableColumn)table.getColumns().createOrGet("total");
      column.setDataType(DataTypeFactory.of("UInt64"));
      column.setColumnKind(ColumnKind.GENERATED_STORED);
    });
    CHouseTable table = model.getRoot().getSchemas().get("default").getTables().get("hits");
    DescriptionService.Context context = new DescriptionService.Context();
    assertEquals("temporary table T engine MergeTree()", service.content(table, context));
    // what the content told is not listed again among the properties
    assertEquals("", service.suffix(table, context));
    assertEquals("UInt64 M", service.content(table.getColumns().get("total"), new DescriptionService.Context()));
  }
}
