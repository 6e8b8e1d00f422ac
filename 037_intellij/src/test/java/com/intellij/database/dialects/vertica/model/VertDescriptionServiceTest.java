package com.intellij.database.dialects.vertica.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.DescriptionService;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.properties.DataTypeFactory;
import host.Launcher;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Vertica's description service as the start registers it: a flex table of a Vertica model, and a column whose default
 * takes the next value of a sequence by its object id, which the description leaves out.
 */
class VertDescriptionServiceTest {
  @Test
  void flexTableAndSequenceDefault() throws Exception {
    Launcher.load();
    DescriptionService service = DescriptionService.forDbms(Dbms.VERTICA);
    assertInstanceOf(VertDescriptionService.class, service);
    BasicModModel model = ModelFactory.BLACK_HOLE.createModel(Dbms.VERTICA);
    model.modify(BasicModRoot.class, root -> {
      VertSchema schema = (VertSchema)((VertRoot)root).getDatabases().createOrGet("db").getSchemas().createOrGet("s");
      VertTable table = schema.getTables().createOrGet("events");
      table.setFlex(true);
      VertTableColumn id = (VertTableColumn)table.getColumns().createOrGet("id");
      id.setDataType(DataTypeFactory.of("int"));
      id.setDefaultExpression("_nextval_oid('s.ids', 45035996273704980)");
    });
    VertTable table = ((VertSchema)((VertRoot)model.getRoot()).getDatabases().get("db").getSchemas().get("s")).getTables().get("events");
    assertEquals("flex table", service.content(table, new DescriptionService.Context()));
    assertEquals("int default _nextval_oid('s.ids', **)", service.content(table.getColumns().get("id"), new DescriptionService.Context()));
  }
}
