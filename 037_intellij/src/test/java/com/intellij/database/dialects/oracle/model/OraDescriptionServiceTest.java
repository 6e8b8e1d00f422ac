/*
 * Checks that the Oracle description service registered by the launcher describes a temporary
 * table that is a materialized view, and a DB link by its connect user and connect descriptor,
 * both built in an in-memory model.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraTableType;
import com.intellij.database.model.DescriptionService;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.basic.BasicModModel;
import host.Launcher;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Oracle's description service as the start registers it: a temporary table and a DB link by its connect descriptor. */
class OraDescriptionServiceTest {
  @Test
  void tableAndDbLink() throws Exception {
    Launcher.load();
    DescriptionService service = DescriptionService.forDbms(Dbms.ORACLE);
    assertInstanceOf(OraDescriptionService.class, service);
    BasicModModel model = ModelFactory.BLACK_HOLE.createModel(Dbms.ORACLE);
    model.modify(OraRoot.class, root -> {
      OraSchema app = root.getSchemas().createOrGet("APP");
      OraTable t = app.getTables().renew(1, "T");
      t.setTemporary(true);
      t.setTemporaryPreserve(true);
      // The table type adds "(mat.view)" after "temporary table (preserve rows)".
      t.setTableType(OraTableType.MAT_VIEW);
      OraDbLink link = app.getDbLinks().renew(2, "REMOTE");
      link.setConnectUserName("SCOTT");
      // In the description, the link's connect user comes first, then only the host, port and
      // service name from this descriptor, joined as user@host:port:service.
      link.setRemoteDatabaseString("(DESCRIPTION = (ADDRESS = (PROTOCOL = TCP)(HOST = db.example)(PORT = 1521)) (CONNECT_DATA = (SERVICE_NAME = orcl)))");
    });
    OraSchema app = ((OraRoot)model.getRoot()).getSchemas().get("APP");
    assertEquals("temporary table (preserve rows) (mat.view)", service.content(app.getTables().get("T"), new DescriptionService.Context()));
    assertEquals("DB link -> SCOTT@db.example:1521:orcl", service.content(app.getDbLinks().get("REMOTE"), new DescriptionService.Context()));
  }
}
