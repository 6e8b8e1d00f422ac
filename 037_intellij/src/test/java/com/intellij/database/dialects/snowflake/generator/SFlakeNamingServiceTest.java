/*
 * Checks the naming service the launcher registers for Snowflake: names that are all uppercase
 * letters, digits, underscore and $ stay unquoted, any other name is double-quoted, and unquoting
 * turns a doubled quote back into one.
 */
package com.intellij.database.dialects.snowflake.generator;

import com.intellij.database.Dbms;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import host.Launcher;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Snowflake's names in scripts, through the naming service the start registers for it. */
class SFlakeNamingServiceTest {
  @Test
  void upperCaseNamesStayPlainAndOthersTakeDoubleQuotes() throws Exception {
    Launcher.load();
    NamingService names = NamingServices.getNamingService(Dbms.SNOWFLAKE);
    assertSame(SFlakeNamingService.INSTANCE, names);

    assertEquals("MY_COL$1", names.nameToScript("MY_COL$1", true));
    assertEquals("\"My_col\"", names.nameToScript("My_col", true));
    assertEquals("\"a b\"", names.nameToScript("a b", true));
    // The surrounding quotes are removed and "" inside becomes ".
    assertEquals("a\"b", names.unquoteIdentifier("\"a\"\"b\""));
  }
}
