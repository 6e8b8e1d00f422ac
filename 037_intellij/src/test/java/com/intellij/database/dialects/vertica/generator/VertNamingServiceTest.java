/*
 * Checks that the naming service registered for Dbms.VERTICA is the VertNamingService singleton,
 * and checks how it quotes and unquotes names.
 */
package com.intellij.database.dialects.vertica.generator;

import com.intellij.database.Dbms;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import host.Launcher;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Vertica's names in scripts, through the naming service the start registers for it. */
class VertNamingServiceTest {
  @Test
  void plainNamesKeepTheirCaseAndOthersTakeDoubleQuotes() throws Exception {
    Launcher.load();
    NamingService names = NamingServices.getNamingService(Dbms.VERTICA);
    assertSame(VertNamingService.INSTANCE, names);

    // My_col$1, in mixed case with _ and $, is kept as is. 1st, which begins with a digit, is
    // double-quoted.
    assertEquals("My_col$1", names.nameToScript("My_col$1", true));
    assertEquals("\"1st\"", names.nameToScript("1st", true));
    // An embedded double quote is doubled when the name is quoted, and unquoteIdentifier halves it
    // again.
    assertEquals("\"a\"\"b\"", names.enquoteName("a\"b"));
    assertEquals("a\"b", names.unquoteIdentifier("\"a\"\"b\""));
  }
}
