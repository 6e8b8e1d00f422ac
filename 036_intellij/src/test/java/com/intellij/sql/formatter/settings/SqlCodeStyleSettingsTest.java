package com.intellij.sql.formatter.settings;

import com.intellij.database.util.Case;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SqlCodeStyleSettingsTest {
  /** Keywords cased as identifiers and identifiers as keywords: both stay as written. */
  @Test
  void casesThatNameEachOtherStayAsWritten() {
    SqlCodeStyleSettings sql = new SqlCodeStyleSettings("SqlCodeStyleSettings", null);
    sql.KEYWORD_CASE = 4;
    sql.IDENTIFIER_CASE = 3;
    assertEquals(Case.MIXED, sql.getKeywordCase());
    assertEquals(Case.MIXED, sql.getIdentifierCase());
  }
}
