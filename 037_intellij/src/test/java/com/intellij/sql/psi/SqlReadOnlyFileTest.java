package com.intellij.sql.psi;

import com.intellij.database.util.SqlDialects;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** A read-only SQL file made from text, in the dialect given, as the data source's generated scripts are. */
class SqlReadOnlyFileTest {
  @Test
  void aReadOnlyFileIsMadeInItsDialect() throws Exception {
    Launcher.load();
    SqlFile file = SqlPsiElementFactory.createROFileFromText("select 1", SqlDialects.getGenericDialect(), Registry.project(), null);
    assertEquals(SqlDialects.getGenericDialect(), file.getLanguage());
    assertEquals("select 1", file.getText());
    assertTrue(SqlPsiElementFactory.isROFile(file));
  }
}
