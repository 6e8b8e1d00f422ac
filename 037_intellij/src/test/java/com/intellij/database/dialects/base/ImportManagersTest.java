/*
 * Checks that, once the launcher has loaded, ImportManager.of returns a dialect-specific manager
 * for Oracle and DB2 LUW and the plain base class for PostgreSQL, then samples the column type
 * each one picks for sample cell text and DB2's batching setting.
 */
package com.intellij.database.dialects.base;

import com.intellij.database.Dbms;
import com.intellij.database.dbimport.ImportManager;
import com.intellij.database.dialects.db2.Db2ImportManager;
import com.intellij.database.dialects.oracle.OraImportManager;
import host.Launcher;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The import managers the start registers per DBMS, as an import asks for them: their column types and settings. */
class ImportManagersTest {
  @Test
  void perDbmsManagersAndTheGenericOne() throws Exception {
    Launcher.load();
    ImportManager oracle = ImportManager.of(Dbms.ORACLE, null);
    ImportManager db2 = ImportManager.of(Dbms.DB2_LUW, null);
    ImportManager postgres = ImportManager.of(Dbms.POSTGRES, null);
    assertInstanceOf(OraImportManager.class, oracle);
    assertInstanceOf(Db2ImportManager.class, db2);
    assertEquals(Dbms.DB2_LUW, db2.getDbms());
    // An exact class comparison, not assertInstanceOf, is what shows that PostgreSQL gets no
    // subclass of its own.
    assertEquals(ImportManager.class, postgres.getClass());
    assertEquals("NUMBER", oracle.getType("1.5").getName());
    assertEquals("CLOB", oracle.getType("abc").getName());
    assertEquals("INTEGER", db2.getType("42").getName());
    assertFalse(db2.shouldUseBatches());
    assertEquals("TEXT", postgres.getType("abc").getName());
  }
}
