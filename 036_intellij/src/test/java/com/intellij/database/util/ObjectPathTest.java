package com.intellij.database.util;

import com.intellij.database.model.ObjectKind;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ObjectPathTest {
  /** A path written as text (a schema mapping's base path) reads back the same, names with the separators included. */
  @Test
  void serializedPathReadsBack() {
    ObjectPath path = ObjectPath.create("db", ObjectKind.DATABASE)
      .append("My/\"Schema\"@1", ObjectKind.SCHEMA, true, null)
      .append("f", ObjectKind.ROUTINE, false, "42");
    String text = path.serialize();
    assertEquals("database:\"db\"/schema:\"My\\/\\\"Schema\\\"\\@1\"/routine:f@42", text);
    assertEquals(path, ObjectPath.deserialize(text));
    assertNull(ObjectPath.deserialize("no-such-kind:x"));
  }
}
