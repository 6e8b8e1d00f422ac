package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.DescriptionService;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModRoot;
import host.Launcher;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * MySQL's description service as the start registers it: a schema of a MySQL model names the server's default engines
 * that differ from InnoDB, and a table its engine and collation, which the properties' list leaves out.
 */
class MysqlBaseDescriptionServiceTest {
  @Test
  void schemaAndTable() throws Exception {
    Launcher.load();
    DescriptionService service = DescriptionService.forDbms(Dbms.MYSQL);
    assertInstanceOf(MysqlBaseDescriptionService.class, service);
    BasicModModel model = ModelFactory.BLACK_HOLE.createModel(Dbms.MYSQL);
    model.modify(BasicModRoot.class, r -> {
      MysqlBaseRoot root = (MysqlBaseRoot)r;
      root.setDefaultEngine("innodb");
      root.setDefaultTmpEngine("MEMORY");
      MysqlBaseTable table = root.getSchemas().createOrGet("shop").getTables().createOrGet("orders");
      table.setEngine("MyISAM");
      table.setCollation("utf8mb4_bin");
    });
    MysqlBaseSchema schema = ((MysqlBaseRoot)model.getRoot()).getSchemas().get("shop");
    assertEquals("schema tmpEngine MEMORY", service.content(schema, new DescriptionService.Context()));
    MysqlBaseTable table = schema.getTables().get("orders");
    DescriptionService.Context context = new DescriptionService.Context();
    assertEquals("table engine MyISAM collate utf8mb4_bin", service.content(table, context));
    assertEquals("", service.suffix(table, context));
  }
}
