/*
 * Checks that ClickHouse's naming service is the registered singleton and how it quotes names.
 * Plain identifiers pass through, while names with a space or a leading digit get backticks.
 * isQuoted accepts a matched pair of backticks or of double quotes, and unquoting reverses the
 * escaping.
 */
package com.intellij.database.dialects.clickhouse.generator;

import com.intellij.database.Dbms;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import host.Launcher;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** ClickHouse's names in scripts, through the naming service the start registers for it. */
class CHouseNamingServiceTest {
  @Test
  void plainNamesStayAndOthersTakeBackticks() throws Exception {
    Launcher.load();
    NamingService names = NamingServices.getNamingService(Dbms.CLICKHOUSE);
    assertSame(CHouseNamingService.INSTANCE, names);

    assertEquals("My_col1", names.nameToScript("My_col1", true));
    assertEquals("`My col`", names.nameToScript("My col", true));
    assertEquals("`1st`", names.nameToScript("1st", true));
    // A backtick inside a name is doubled, so a`b becomes `a``b`.
    assertEquals("`a``b`", names.enquoteName("a`b"));

    assertTrue(names.isQuoted("`x`"));
    assertTrue(names.isQuoted("\"x\""));
    // Opening and closing quote marks must match.
    assertFalse(names.isQuoted("`x\""));
    assertEquals("a`b", names.unquoteIdentifier("`a``b`"));
    assertEquals("plain", names.unquoteIdentifier("plain"));
  }
}
