/*
 * Checks that the Redshift description service registered by the launcher describes a table by its
 * distribution style and interleaved sort key, and a column by its type, dist key and an encoding
 * that differs from the column's default.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.redshift.model.properties.RsTableDistStyle;
import com.intellij.database.model.DescriptionService;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.properties.DataTypeFactory;
import host.Launcher;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Redshift's description service as the start registers it: a table's distribution style and interleaved sort key, and a
 * column's encoding where it is not Redshift's default for the column.
 */
class RsDescriptionServiceTest {
  @Test
  void tableAndColumns() throws Exception {
    Launcher.load();
    DescriptionService service = DescriptionService.forDbms(Dbms.REDSHIFT);
    assertInstanceOf(RsDescriptionService.class, service);
    // The cast gives a typed root, so the table can be read back without casts.
    RsImplModel model = (RsImplModel)ModelFactory.BLACK_HOLE.createModel(Dbms.REDSHIFT);
    model.modify(BasicModRoot.class, root -> {
      RsTable t = ((RsRoot)root).getDatabases().createOrGet("dev").getSchemas().createOrGet("public").getTables().createOrGet("sales");
      t.setDistStyle(RsTableDistStyle.KEY);
      RsTableColumn ts = t.getColumns().renewAt((short)1, "ts");
      ts.setDataType(DataTypeFactory.of("timestamp"));
      // ts has sort key order -2 and id has 1. The expected text lists id then ts and calls the
      // key interleaved.
      ts.setSortKeyOrder(-2);
      ts.setEncoding("raw");
      RsTableColumn id = t.getColumns().renewAt((short)2, "id");
      id.setDataType(DataTypeFactory.of("integer"));
      id.setSortKeyOrder(1);
      id.setDistKey(true);
      // id's az64 appears as "encode(az64)" after "distkey".
      id.setEncoding("az64");
      RsTableColumn note = t.getColumns().renewAt((short)3, "note");
      note.setDataType(DataTypeFactory.of("varchar(40)"));
      // note's lzo does not appear in the expected text; only its type is shown.
      note.setEncoding("lzo");
    });
    RsTable t = model.getRoot().getDatabases().get("dev").getSchemas().get("public").getTables().get("sales");
    String table = service.content(t, new DescriptionService.Context());
    // Only the end of the table text is checked; its start is not.
    assertTrue(table.endsWith(" diststyle(KEY) interleaved sortkey(id, ts)"), table);
    assertEquals("integer distkey encode(az64)", service.content(t.getColumns().get("id"), new DescriptionService.Context()));
    assertEquals("varchar(40)", service.content(t.getColumns().get("note"), new DescriptionService.Context()));
  }
}
