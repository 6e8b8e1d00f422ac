/*
 * Through the handlers registered per DBMS, turns a database error message into a character offset
 * in the query text. The MariaDB and MySQL handlers share one class, which reads a "near '…' at
 * line N" message and looks for the quoted text from that line on, ignoring case. Oracle and
 * Exasol messages give a 1-based line and column. A message with no position gives -1.
 */
package com.intellij.database.dialects.mysqlbase;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.DatabaseErrorHandler;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.sql.SQLException;

import static org.junit.jupiter.api.Assertions.*;

/** Where a database's error points in the query, through the handlers the start registers per DBMS. */
class MysqlBaseErrorHandlerTest {
  @Test
  void syntaxErrorPointsAtTheNearTextOfItsLine() throws Exception {
    Launcher.load();
    DatabaseErrorHandler handler = DatabaseErrorHandler.EP.forDbms(Dbms.MARIA);
    assertInstanceOf(MysqlBaseErrorHandler.class, handler);
    // MySQL gets a handler of the same class as MariaDB.
    assertSame(handler.getClass(), DatabaseErrorHandler.EP.forDbms(Dbms.MYSQL).getClass());
    Project project = ProjectManager.getInstance().getDefaultProject();

    String query = "select a,\n  b FROM t\n  WEHRE b > 1";
    SQLException error = new SQLException("You have an error in your SQL syntax; check the manual that corresponds to your " +
                                          "MariaDB server version for the right syntax to use near 'WEHRE b > 1' at line 3");
    assertEquals(query.indexOf("WEHRE"), handler.getErrorOffsetFromException(project, error, query));
    // the near text is looked for from its line on, whatever its case
    assertEquals(query.indexOf("b FROM"), handler.getErrorOffsetFromException(project, new SQLException("... near 'B from t' at line 2"), query));
    // another message has no place
    assertEquals(-1, handler.getErrorOffsetFromException(project, new SQLException("Table 't' doesn't exist"), query));
  }

  /** Oracle and Exasol give a 1-based line and column. */
  @Test
  void lineAndColumnOfOracleAndExasol() throws Exception {
    Launcher.load();
    Project project = ProjectManager.getInstance().getDefaultProject();
    String script = "begin\n  x := y;\nend;";
    int y = script.indexOf('y');
    assertEquals(y, DatabaseErrorHandler.EP.forDbms(Dbms.ORACLE).getErrorOffsetFromException(
      project, new SQLException("ORA-06550: line 2, column 8:\nPLS-00201: identifier 'Y' must be declared"), script));
    assertEquals(y, DatabaseErrorHandler.EP.forDbms(Dbms.EXASOL).getErrorOffsetFromException(
      project, new SQLException("object Y not found [line 2, column 8]"), script));
  }
}
