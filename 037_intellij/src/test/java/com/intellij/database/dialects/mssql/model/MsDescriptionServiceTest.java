/*
 * Loads the start, checks that the service registered for SQL Server is MsDescriptionService, and
 * builds one index on db.dbo.t that is clustered and unique, with a key column, two included
 * columns, a filter condition and one extended property. It then checks how the description
 * content begins and ends.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.DescriptionService;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.NameValueType;
import com.intellij.database.model.basic.BasicModModel;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** SQL Server's description service as the start registers it: an index's kind, columns, included columns and filter, and its extended properties. */
class MsDescriptionServiceTest {
  @Test
  void index() throws Exception {
    Launcher.load();
    DescriptionService service = DescriptionService.forDbms(Dbms.MSSQL);
    assertInstanceOf(MsDescriptionService.class, service);
    BasicModModel model = ModelFactory.BLACK_HOLE.createModel(Dbms.MSSQL);
    model.modify(MsRoot.class, root -> {
      // One chain of createOrGet calls inside a single modify creates the database, schema, table
      // and index.
      MsIndex index = root.getDatabases().createOrGet("db").getSchemas().createOrGet("dbo").getTables().createOrGet("t").getIndices().createOrGet("ix");
      index.setColNames(List.of("a"));
      index.setUnique(true);
      index.setClustering(true);
      index.setIncludeColNames(List.of("b", "c"));
      index.setCondition("a > 0");
      // The value is given as the literal N'sales', with type nvarchar; the checked ending shows
      // only name=value, inside brackets.
      index.setExtendedProperties(List.of(new NameValueType("owner", "N'sales'", "nvarchar")));
    });
    MsIndex index = ((MsRoot)model.getRoot()).getDatabases().get("db").getSchemas().get("dbo").getTables().get("t").getIndices().get("ix");
    String content = service.content(index, new DescriptionService.Context());
    // Only both ends are checked, and the key column list between the parentheses is not. The
    // expected order is clustered before unique, the included columns comma-separated, the
    // condition after "when", and the extended properties last.
    assertTrue(content.startsWith("clustered unique (") && content.endsWith(") include (b, c) when a > 0 [owner=N'sales']"), content);
  }
}
