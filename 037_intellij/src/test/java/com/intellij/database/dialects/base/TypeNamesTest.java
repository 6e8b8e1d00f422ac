/*
 * Fills a TypeNames table with a sized and an unsized VARCHAR entry and a DECIMAL template, then
 * checks lookups by JDBC code, by name, and from a name back to a code.
 */
package com.intellij.database.dialects.base;

import org.junit.jupiter.api.Test;

import java.sql.Types;

import static org.junit.jupiter.api.Assertions.*;

/** A dialect's type table: the tightest size bucket's template, with its length, precision and optional scale. */
class TypeNamesTest {
  @Test
  void namesFromTemplatesAndCodesFromNames() {
    TypeNames names = new TypeNames();
    names.put(Types.VARCHAR, 255, "varchar($l)");
    names.put(Types.VARCHAR, "text");
    names.put(Types.DECIMAL, "numeric($p[,$s])");

    assertEquals("varchar(100)", names.get(Types.VARCHAR, 100, 0, 0));
    assertEquals("text", names.get(Types.VARCHAR, 1000, 0, 0));
    assertEquals("numeric(10,2)", names.get(Types.DECIMAL, 0, 10, 2));
    // A scale of 0 drops the bracketed optional part, which leaves numeric(10).
    assertEquals("numeric(10)", names.get(Types.DECIMAL, 0, 10, 0));
    assertNull(names.get(Types.BLOB, 0, 0, 0));

    assertEquals("varchar(20)", names.getType("varchar", 20, 0, 0));
    assertEquals(Types.VARCHAR, names.findTypeCode("VARCHAR(20)"));
    // A name with no entry gives Types.OTHER rather than an exception.
    assertEquals(Types.OTHER, names.findTypeCode("blob"));
  }
}
