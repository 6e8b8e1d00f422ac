package com.intellij.database.extractors;

import com.intellij.database.Dbms;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dbimport.ObjectToTextConverter;
import org.junit.jupiter.api.Test;

import java.sql.Types;

import static org.junit.jupiter.api.Assertions.*;

class ObjectFormatterTest {
  /** An empty array is written as the empty array literal, as a longer one is as its elements in braces, in a script and in an import. */
  @Test
  void emptyArrayKeepsItsBraces() {
    DataConsumer.Column column = new DataConsumer.Column(1, "tags", Types.ARRAY, "_int4", null);
    ObjectFormatter formatter = new ObjectFormatter();
    assertEquals("{1,2}", formatter.objectToString(new int[]{1, 2}, column, Dbms.POSTGRES, ObjectFormatter.Mode.SQL_SCRIPT));
    assertEquals("{}", formatter.objectToString(new int[0], column, Dbms.POSTGRES, ObjectFormatter.Mode.SQL_SCRIPT));
    assertEquals("{}", new ObjectToTextConverter(Dbms.POSTGRES).convert(new Object[0], column));
  }
}
